/*
 * Sets the apiServicesInterface field on an existing EventsCalendarPresenter: injectMembers takes
 * one value from the held Provider and passes it to the static setter, which writes the field
 * directly.
 */
package com.lorvatro.englishschools.ui.home.events_calendar;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsCalendarPresenter_MembersInjector implements MembersInjector<EventsCalendarPresenter> {
  /**
   * Read only inside injectMembers, never in the constructor.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public EventsCalendarPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<EventsCalendarPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new EventsCalendarPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(EventsCalendarPresenter instance) {
    // get() runs again on every call, so injecting twice reads the provider twice.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns without a null check, and the field must be visible within this package for the
   * assignment to compile.
   */
  public static void injectApiServicesInterface(EventsCalendarPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
