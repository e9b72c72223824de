/*
 * Sets the API service field on an assessments teacher presenter: injectMembers pulls one value
 * from the held Provider and passes it to the static setter, which writes it straight into the
 * presenter's field.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.assessments;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessmentsTeacherPresenter_MembersInjector implements MembersInjector<AssessmentsTeacherPresenter> {
  /**
   * Queried again on each injection rather than cached here.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AssessmentsTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AssessmentsTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AssessmentsTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AssessmentsTeacherPresenter instance) {
    // One get() per call, so whatever the provider hands back at that moment is what this
    // presenter receives.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AssessmentsTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
