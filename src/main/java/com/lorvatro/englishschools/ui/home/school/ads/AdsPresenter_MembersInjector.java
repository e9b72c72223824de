/*
 * Gives AdsPresenter its API service by field injection. injectMembers pulls one
 * ApiServicesInterface from the stored provider per call and writes it into the presenter.
 */
package com.lorvatro.englishschools.ui.home.school.ads;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsPresenter_MembersInjector implements MembersInjector<AdsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AdsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AdsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AdsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AdsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * This static entry point lets a caller inject a known service without going through a provider.
   */
  public static void injectApiServicesInterface(AdsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
