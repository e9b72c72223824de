/*
 * Dagger member injector for LessonPlanPresenter whose single dependency is the API service.
 * create and the constructor both just store the provider. injectMembers resolves it per presenter
 * and delegates to injectApiServicesInterface, which sets the field.
 */
package com.lorvatro.englishschools.ui.home.school_management.lesson_plan;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LessonPlanPresenter_MembersInjector implements MembersInjector<LessonPlanPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public LessonPlanPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<LessonPlanPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new LessonPlanPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(LessonPlanPresenter instance) {
    // Because get() is called here rather than in the constructor, the service is resolved only
    // when a presenter is actually injected.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The direct assignment requires apiServicesInterface to be visible at package level; no null
   * check is made.
   */
  public static void injectApiServicesInterface(LessonPlanPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
