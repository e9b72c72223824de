/*
 * Wires the API service into a PlansPresenter by direct field assignment, with the Provider from
 * create or the constructor supplying the value each time injectMembers runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlansPresenter_MembersInjector implements MembersInjector<PlansPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public PlansPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<PlansPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new PlansPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(PlansPresenter instance) {
    // A presenter that is never passed here keeps whatever its field held before.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(PlansPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // No other presenter field is touched; only this one reference changes.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
