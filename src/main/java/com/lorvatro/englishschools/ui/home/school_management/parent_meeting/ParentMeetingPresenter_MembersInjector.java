/*
 * Dagger injector that fills in ParentMeetingPresenter's ApiServicesInterface. It stores the
 * provider given to create or the constructor. On each injectMembers call it asks that provider
 * for a service and assigns it through the static helper, the single place the presenter field is
 * written.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentMeetingPresenter_MembersInjector implements MembersInjector<ParentMeetingPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ParentMeetingPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ParentMeetingPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ParentMeetingPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ParentMeetingPresenter instance) {
    // The presenter must be injected before it makes API calls, because this is where its service
    // field is set.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Writes the field directly, so its visibility in ParentMeetingPresenter must allow access from
   * this package; a null service is stored as is.
   */
  public static void injectApiServicesInterface(ParentMeetingPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
