/*
 * Sets CreatorDetailsPresenter's apiServicesInterface. create() returns a new injector around the
 * provider, and injectMembers asks that provider for a service each time and assigns it through
 * the static setter.
 */
package com.lorvatro.englishschools.ui.home.school.creators;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatorDetailsPresenter_MembersInjector implements MembersInjector<CreatorDetailsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public CreatorDetailsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<CreatorDetailsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new CreatorDetailsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(CreatorDetailsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Presenter calls that use the service before this assignment find the lateinit field still
   * unset.
   */
  public static void injectApiServicesInterface(CreatorDetailsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
