/*
 * Sets TermsConditionsPresenter's API service field using a Provider kept from construction.
 * injectMembers asks the provider for a value on every call and passes it to the static
 * injectApiServicesInterface, which performs the direct field write.
 */
package com.lorvatro.englishschools.ui.home.settings.contact_us.terms_conditions;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsConditionsPresenter_MembersInjector implements MembersInjector<TermsConditionsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public TermsConditionsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<TermsConditionsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new TermsConditionsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(TermsConditionsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * This setter performs no null check on either argument. A null service is stored as is, and a
   * null instance fails with NullPointerException on the assignment.
   */
  public static void injectApiServicesInterface(TermsConditionsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
