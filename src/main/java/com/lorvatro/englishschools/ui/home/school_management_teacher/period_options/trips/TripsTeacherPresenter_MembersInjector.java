/*
 * Gives a TripsTeacherPresenter its API service by field assignment. The Provider passed to create
 * or the constructor stays untouched until injectMembers. injectMembers takes one value from the
 * provider per call and hands it to the static setter that writes the field.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.trips;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripsTeacherPresenter_MembersInjector implements MembersInjector<TripsTeacherPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public TripsTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<TripsTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new TripsTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(TripsTeacherPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Being static and provider-free, this setter can inject a chosen ApiServicesInterface, for
   * example a test double, without building an injector.
   */
  public static void injectApiServicesInterface(TripsTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
