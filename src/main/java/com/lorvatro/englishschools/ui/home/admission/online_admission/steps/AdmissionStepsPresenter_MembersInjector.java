/*
 * Sets the apiServicesInterface field on an existing AdmissionStepsPresenter: injectMembers takes
 * one value from the held Provider and passes it to the static setter, which writes the field
 * directly.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.steps;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdmissionStepsPresenter_MembersInjector implements MembersInjector<AdmissionStepsPresenter> {
  /**
   * Read only inside injectMembers, never in the constructor.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AdmissionStepsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AdmissionStepsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AdmissionStepsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AdmissionStepsPresenter instance) {
    // get() runs again on every call, so injecting twice reads the provider twice.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns without a null check, and the field must be visible within this package for the
   * assignment to compile.
   */
  public static void injectApiServicesInterface(AdmissionStepsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
