/*
 * Fills in a ForgetPasswordPresenter's apiServicesInterface field through Dagger's MembersInjector
 * contract: the injector keeps a Provider, and injectMembers asks it for a service on each call
 * and passes it to the static setter.
 */
package com.lorvatro.englishschools.ui.user.forget_password;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordPresenter_MembersInjector implements MembersInjector<ForgetPasswordPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ForgetPasswordPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ForgetPasswordPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ForgetPasswordPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(ForgetPasswordPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // The field is assigned directly, so it must stay visible to this package; any value, null
    // included, is stored unchecked.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
