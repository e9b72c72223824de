/*
 * Puts the API service into a MeritsTeacherPresenter: create stores the Provider, and
 * injectMembers later fetches one value from it and writes that value into the presenter's field
 * through the static setter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeritsTeacherPresenter_MembersInjector implements MembersInjector<MeritsTeacherPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public MeritsTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<MeritsTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new MeritsTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(MeritsTeacherPresenter instance) {
    // The presenter has to exist first; calling this on a null instance fails inside the static
    // setter.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(MeritsTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // The field write needs package access to the presenter, which sits in this same package.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
