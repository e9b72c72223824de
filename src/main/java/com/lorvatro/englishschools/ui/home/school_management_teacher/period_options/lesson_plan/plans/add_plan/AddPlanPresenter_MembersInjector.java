/*
 * Provides an AddPlanPresenter with its API service: injectMembers gets one value from the stored
 * Provider and the static injectApiServicesInterface assigns it to the presenter's field.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.plans.add_plan;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPlanPresenter_MembersInjector implements MembersInjector<AddPlanPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddPlanPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    // A null Provider is accepted here and only fails later, when injectMembers calls get() on it.
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddPlanPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AddPlanPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AddPlanPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddPlanPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // Plain assignment, so repeated injection simply replaces the previous reference.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
