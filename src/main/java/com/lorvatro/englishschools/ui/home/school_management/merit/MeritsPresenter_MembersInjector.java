/*
 * Sets MeritsPresenter's API service after the presenter is constructed, as a Dagger
 * MembersInjector. The provider held in the single field is resolved inside injectMembers. The
 * resulting service is written by the static injectApiServicesInterface.
 */
package com.lorvatro.englishschools.ui.home.school_management.merit;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeritsPresenter_MembersInjector implements MembersInjector<MeritsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public MeritsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<MeritsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new MeritsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(MeritsPresenter instance) {
    // Each call resolves the provider anew; nothing is cached in this injector.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Usable without a provider by passing a service directly; the field is written as given, null
   * included, and must be reachable from this package.
   */
  public static void injectApiServicesInterface(MeritsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
