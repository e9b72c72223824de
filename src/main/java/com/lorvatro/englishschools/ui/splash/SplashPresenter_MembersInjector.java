/*
 * Gives SplashPresenter its ApiServicesInterface. The stored Provider is queried in injectMembers,
 * and the static setter assigns the result to the presenter's field.
 */
package com.lorvatro.englishschools.ui.splash;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public SplashPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<SplashPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new SplashPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  /**
   * Each call fetches from the provider again. Whether presenters share one service depends on how
   * the provider was bound.
   */
  @Override
  public void injectMembers(SplashPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(SplashPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
