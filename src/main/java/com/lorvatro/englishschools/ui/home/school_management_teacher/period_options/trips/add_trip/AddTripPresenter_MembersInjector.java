/*
 * Supplies AddTripPresenter's API service field from a stored Provider. injectMembers fetches a
 * value and delegates to the static setter. The setter writes the field in place, so the presenter
 * must already exist when this runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips.add_trip;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTripPresenter_MembersInjector implements MembersInjector<AddTripPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddTripPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddTripPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AddTripPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  /**
   * Runs once per presenter instance passed in. Injecting the same instance twice asks the
   * provider twice and keeps the second value.
   */
  @Override
  public void injectMembers(AddTripPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddTripPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
