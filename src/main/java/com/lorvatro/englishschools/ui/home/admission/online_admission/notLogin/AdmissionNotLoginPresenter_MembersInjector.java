/*
 * Injects the API service into AdmissionNotLoginPresenter by field assignment, so the presenter
 * can be constructed first and receive the service afterwards. create() and the constructor only
 * keep the provider; nothing is fetched until injectMembers runs.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdmissionNotLoginPresenter_MembersInjector implements MembersInjector<AdmissionNotLoginPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AdmissionNotLoginPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AdmissionNotLoginPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AdmissionNotLoginPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AdmissionNotLoginPresenter instance) {
    // provider.get() is called on every injection. Whether the same service comes back each time
    // depends on the provider given to create().
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AdmissionNotLoginPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
