/*
 * Gives a HomeworkTeacherPresenter its API service through a Provider held by the injector; the
 * work starts in injectMembers, which delegates the actual field write to a static method.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkTeacherPresenter_MembersInjector implements MembersInjector<HomeworkTeacherPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public HomeworkTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<HomeworkTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new HomeworkTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(HomeworkTeacherPresenter instance) {
    // If the provider's get() throws, the exception propagates before the setter runs and the
    // field is left unchanged.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Static so the same write can be reused with a value obtained some other way.
   */
  public static void injectApiServicesInterface(HomeworkTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
