/*
 * Field injection for AttendancePresenter. The stored provider is asked for an
 * ApiServicesInterface each time injectMembers runs, and the result goes straight into the
 * presenter's field.
 */
package com.lorvatro.englishschools.ui.home.school_management.attendance;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendancePresenter_MembersInjector implements MembersInjector<AttendancePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AttendancePresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AttendancePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AttendancePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AttendancePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The static form serves callers that supply the service themselves. It replaces whatever the
   * field held before.
   */
  public static void injectApiServicesInterface(AttendancePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
