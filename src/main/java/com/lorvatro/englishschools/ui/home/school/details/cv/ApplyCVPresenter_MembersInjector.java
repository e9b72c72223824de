/*
 * Gives ApplyCVPresenter its API service after construction. The injector keeps the provider, and
 * each injectMembers call fetches a service and assigns it to the presenter's apiServicesInterface
 * field.
 */
package com.lorvatro.englishschools.ui.home.school.details.cv;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyCVPresenter_MembersInjector implements MembersInjector<ApplyCVPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ApplyCVPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ApplyCVPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ApplyCVPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ApplyCVPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * This is usable without a provider when the caller already holds a service. It overwrites any
   * earlier value.
   */
  public static void injectApiServicesInterface(ApplyCVPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
