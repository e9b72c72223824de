/*
 * Injects the API service into ChooseSchoolPresenter after the presenter exists. The stored
 * provider is queried once per injectMembers call, and the value is written into the presenter's
 * apiServicesInterface field.
 */
package com.lorvatro.englishschools.ui.home.school.choose_school;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseSchoolPresenter_MembersInjector implements MembersInjector<ChooseSchoolPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ChooseSchoolPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ChooseSchoolPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ChooseSchoolPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ChooseSchoolPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * A direct field write that replaces any previous service. Callers holding a service already can
   * use it without a provider.
   */
  public static void injectApiServicesInterface(ChooseSchoolPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
