/*
 * Lets Dagger set the apiServicesInterface field of an already built LoginPresenter by taking a
 * service from the stored Provider and writing it into that field.
 */
package com.lorvatro.englishschools.ui.user.login;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public LoginPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new LoginPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // The provider is asked again on every injection, so whether presenters share one service
    // depends on the Provider given to create.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(LoginPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
