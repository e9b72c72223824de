/*
 * Injects the API service into a ContactUsPresenter. The constructor stores a Provider, and
 * injectMembers resolves it at call time. injectMembers then hands the value to the static setter,
 * which is the single place the field is written.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactUsPresenter_MembersInjector implements MembersInjector<ContactUsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ContactUsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ContactUsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ContactUsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  /**
   * Calling get here rather than in the constructor means the dependency is resolved only when a
   * presenter is actually injected.
   */
  @Override
  public void injectMembers(ContactUsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(ContactUsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
