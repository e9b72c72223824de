/*
 * Sets the apiServicesInterface field on an existing PaymentPresenter: injectMembers takes one
 * value from the held Provider and passes it to the static setter.
 */
package com.lorvatro.englishschools.ui.home.payment;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentPresenter_MembersInjector implements MembersInjector<PaymentPresenter> {
  /**
   * Read only inside injectMembers, never in the constructor.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public PaymentPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<PaymentPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new PaymentPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(PaymentPresenter instance) {
    // get() runs again on every call, so injecting twice reads the provider twice.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns without a null check; the field must be visible within this package for this to
   * compile.
   */
  public static void injectApiServicesInterface(PaymentPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
