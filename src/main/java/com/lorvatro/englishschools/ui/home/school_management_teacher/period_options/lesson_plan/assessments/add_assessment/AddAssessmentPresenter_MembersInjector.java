/*
 * Fills the apiServicesInterface field of an AddAssessmentPresenter that already exists; create
 * and the constructor only store the Provider, and nothing is fetched until injectMembers runs.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments.add_assessment;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddAssessmentPresenter_MembersInjector implements MembersInjector<AddAssessmentPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddAssessmentPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddAssessmentPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AddAssessmentPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AddAssessmentPresenter instance) {
    // Fetch and assignment happen together, so calling this twice replaces the earlier value with
    // a fresh get() result.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddAssessmentPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // No null check: a null argument is stored as is.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
