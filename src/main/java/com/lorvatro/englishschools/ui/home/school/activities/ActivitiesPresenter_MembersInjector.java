/*
 * Fills ActivitiesPresenter's apiServicesInterface field. The constructor only keeps the provider;
 * each injectMembers call fetches a service from it and passes it to the static setter.
 */
package com.lorvatro.englishschools.ui.home.school.activities;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivitiesPresenter_MembersInjector implements MembersInjector<ActivitiesPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ActivitiesPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ActivitiesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ActivitiesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ActivitiesPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The field is assigned directly, so it must not be private in the presenter. Any earlier value
   * is replaced.
   */
  public static void injectApiServicesInterface(ActivitiesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
