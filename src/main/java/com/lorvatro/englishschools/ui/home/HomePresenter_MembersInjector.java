/*
 * Fills HomePresenter's apiServicesInterface field after the presenter has been built.
 * injectMembers pulls one service from the provider per call and passes it to the static setter,
 * which assigns the field directly.
 */
package com.lorvatro.englishschools.ui.home;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public HomePresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new HomePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * This is static so a caller that already holds a service can inject it without a provider. It
   * overwrites any value already in the field.
   */
  public static void injectApiServicesInterface(HomePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
