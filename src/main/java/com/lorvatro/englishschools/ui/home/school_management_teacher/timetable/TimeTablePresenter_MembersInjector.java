/*
 * Fills TimeTablePresenter's apiServicesInterface field. The injector keeps only the Provider it
 * was built with. Each injectMembers call pulls a value from that provider and routes it through
 * the static setter, which assigns the field directly.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.timetable;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimeTablePresenter_MembersInjector implements MembersInjector<TimeTablePresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public TimeTablePresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<TimeTablePresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new TimeTablePresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(TimeTablePresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Writes straight to the field, so it replaces any earlier value and needs the field to be
   * visible within this package.
   */
  public static void injectApiServicesInterface(TimeTablePresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
