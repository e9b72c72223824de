/*
 * Dagger injector for DisciplinesPresenter whose one job is to set the presenter's API service.
 * Construction stores a provider. injectMembers then fetches a service from it and hands both
 * presenter and service to injectApiServicesInterface, which performs the field write.
 */
package com.lorvatro.englishschools.ui.home.school_management.disciplines;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DisciplinesPresenter_MembersInjector implements MembersInjector<DisciplinesPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public DisciplinesPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<DisciplinesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new DisciplinesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(DisciplinesPresenter instance) {
    // Calls get() on each injection rather than caching, so the provider's own scoping decides
    // reuse.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The field is written directly, so it must not be private in DisciplinesPresenter; passing null
   * stores null.
   */
  public static void injectApiServicesInterface(DisciplinesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
