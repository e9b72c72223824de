/*
 * Assigns the API service to a HomeworkDetailsTeacherPresenter after it has been constructed; the
 * injector keeps only a Provider, so the concrete service object is chosen at injection time, not
 * when the injector is created.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.details;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkDetailsTeacherPresenter_MembersInjector implements MembersInjector<HomeworkDetailsTeacherPresenter> {
  /**
   * Holds the source of the service, not the service itself.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public HomeworkDetailsTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<HomeworkDetailsTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new HomeworkDetailsTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(HomeworkDetailsTeacherPresenter instance) {
    // Works on the passed instance in place and returns nothing; the caller keeps using the same
    // presenter object.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(HomeworkDetailsTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
