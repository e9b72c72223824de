/*
 * Sets RegisterAdmissionPresenter's apiServicesInterface after construction. injectMembers reads
 * one service from the stored provider and delegates to the static method, which does the actual
 * field write.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent.register_admission;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterAdmissionPresenter_MembersInjector implements MembersInjector<RegisterAdmissionPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public RegisterAdmissionPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<RegisterAdmissionPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new RegisterAdmissionPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(RegisterAdmissionPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Callers that already hold a service can use this without a provider. Calling it again simply
   * overwrites the field.
   */
  public static void injectApiServicesInterface(RegisterAdmissionPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
