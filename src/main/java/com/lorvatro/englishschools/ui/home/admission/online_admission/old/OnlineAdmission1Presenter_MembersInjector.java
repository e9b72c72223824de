/*
 * Field injection for OnlineAdmission1Presenter. The stored provider is asked for an
 * ApiServicesInterface on each injectMembers call, and the result is written straight into the
 * presenter's field, so the presenter must be injected before any request is made.
 */
package com.lorvatro.englishschools.ui.home.admission.online_admission.old;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineAdmission1Presenter_MembersInjector implements MembersInjector<OnlineAdmission1Presenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public OnlineAdmission1Presenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<OnlineAdmission1Presenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new OnlineAdmission1Presenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(OnlineAdmission1Presenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * This is shared by injectMembers and any caller that supplies the service itself. Each call
   * replaces the previous value.
   */
  public static void injectApiServicesInterface(OnlineAdmission1Presenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
