/*
 * Dagger MembersInjector that sets ExtraResourcesPresenter's API service after construction. The
 * create factory wraps the given provider in a new injector. injectMembers resolves the provider
 * and routes the result through injectApiServicesInterface, the single place where the presenter
 * field is assigned.
 */
package com.lorvatro.englishschools.ui.home.school_management.extra_resources;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtraResourcesPresenter_MembersInjector implements MembersInjector<ExtraResourcesPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ExtraResourcesPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ExtraResourcesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ExtraResourcesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ExtraResourcesPresenter instance) {
    // One provider lookup per presenter; the injector itself keeps no service between calls.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Writes the field without validation, so the presenter receives exactly what is passed, null
   * included, and the field must be reachable from this package.
   */
  public static void injectApiServicesInterface(ExtraResourcesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
