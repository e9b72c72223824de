/*
 * Injects the API service into an AddExtraResourcesPresenter: the Provider passed to create is
 * kept in a final field, and each injectMembers call reads it once and hands the result to
 * injectApiServicesInterface.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.lesson_plan.extra_resources.add_extra_resources;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddExtraResourcesPresenter_MembersInjector implements MembersInjector<AddExtraResourcesPresenter> {
  /**
   * Final and set only in the constructor, so one injector keeps using the same Provider for its
   * whole life.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddExtraResourcesPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddExtraResourcesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AddExtraResourcesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AddExtraResourcesPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddExtraResourcesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    // Overwrites whatever the field held before.
    instance.apiServicesInterface = apiServicesInterface;
  }
}
