/*
 * Gives AdmissionNotExistingParentPresenter its API service. The provider passed to create() is
 * stored, and each injectMembers call asks it for a service and assigns that to the presenter's
 * apiServicesInterface field. The presenter cannot use the service before this step.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.notLogin.not_existing_parent;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdmissionNotExistingParentPresenter_MembersInjector implements MembersInjector<AdmissionNotExistingParentPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AdmissionNotExistingParentPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AdmissionNotExistingParentPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AdmissionNotExistingParentPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AdmissionNotExistingParentPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The direct assignment needs the presenter's field to be visible from this package, and it
   * replaces any previous value.
   */
  public static void injectApiServicesInterface(AdmissionNotExistingParentPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
