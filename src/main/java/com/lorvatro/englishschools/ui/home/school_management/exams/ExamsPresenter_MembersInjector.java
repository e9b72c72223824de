/*
 * Injects ApiServicesInterface into an already-built ExamsPresenter via Dagger's MembersInjector.
 * The provider given at creation is the only field. Each injectMembers call gets a service from it
 * and assigns it through the static injectApiServicesInterface.
 */
package com.lorvatro.englishschools.ui.home.school_management.exams;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExamsPresenter_MembersInjector implements MembersInjector<ExamsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ExamsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ExamsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ExamsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ExamsPresenter instance) {
    // Presenter methods that use the service rely on this having run first.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Public and static so other injection code can reuse the assignment; it needs package access to
   * the presenter's field and does not check for null.
   */
  public static void injectApiServicesInterface(ExamsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
