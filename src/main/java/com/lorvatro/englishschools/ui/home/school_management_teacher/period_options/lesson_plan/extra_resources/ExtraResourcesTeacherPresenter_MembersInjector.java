/*
 * Supplies an ExtraResourcesTeacherPresenter with its API service object by field assignment
 * instead of through its constructor, so the presenter must be built first and injected
 * afterwards.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtraResourcesTeacherPresenter_MembersInjector implements MembersInjector<ExtraResourcesTeacherPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ExtraResourcesTeacherPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ExtraResourcesTeacherPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ExtraResourcesTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ExtraResourcesTeacherPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Callable on its own, without a Provider, when a caller already holds the service instance to
   * set.
   */
  public static void injectApiServicesInterface(ExtraResourcesTeacherPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // A write from another class means this field cannot be private; it has to stay reachable from
    // this package.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
