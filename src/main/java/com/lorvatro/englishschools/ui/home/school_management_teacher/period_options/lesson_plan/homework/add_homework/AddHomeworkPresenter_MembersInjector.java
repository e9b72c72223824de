/*
 * Sets the API service on an AddHomeworkPresenter: create wraps the given Provider in a new
 * injector, and injectMembers later asks that Provider for a value and stores it in the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.homework.add_homework;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddHomeworkPresenter_MembersInjector implements MembersInjector<AddHomeworkPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddHomeworkPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddHomeworkPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    // Each call builds a separate injector; no instance is shared between callers.
    return new AddHomeworkPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AddHomeworkPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddHomeworkPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // A null presenter instance fails here with a NullPointerException when the field is written.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
