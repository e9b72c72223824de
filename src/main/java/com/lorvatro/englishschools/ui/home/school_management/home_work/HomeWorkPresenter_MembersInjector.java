/*
 * Supplies HomeWorkPresenter's ApiServicesInterface through Dagger member injection. The provider
 * is captured once at construction. Every injectMembers call obtains a service from it and stores
 * that service on the target presenter through the static helper.
 */
package com.lorvatro.englishschools.ui.home.school_management.home_work;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWorkPresenter_MembersInjector implements MembersInjector<HomeWorkPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public HomeWorkPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<HomeWorkPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new HomeWorkPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(HomeWorkPresenter instance) {
    // Lookup happens on each call, so the provider's binding decides whether presenters share a
    // service.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Exposed statically for callers that already hold a service; the direct write needs the field
   * to be non-private, and null is stored unchanged.
   */
  public static void injectApiServicesInterface(HomeWorkPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
