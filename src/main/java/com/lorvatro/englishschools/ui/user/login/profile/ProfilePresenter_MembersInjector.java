/*
 * Injects a ProfilePresenter's apiServicesInterface: create or the constructor wraps a Provider,
 * and injectMembers takes one service from it and hands that to the static setter.
 */
package com.lorvatro.englishschools.ui.user.login.profile;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ProfilePresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ProfilePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ProfilePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(ProfilePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // The static setter takes a service the caller already has, so code that builds presenters by
    // hand can inject without a Provider.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
