/*
 * Sets AssessmentsPresenter's apiServicesInterface after the presenter is built. injectMembers
 * pulls one service from the stored provider per call and delegates the field write to the static
 * method.
 */
package com.lorvatro.englishschools.ui.home.school_management.assessments;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssessmentsPresenter_MembersInjector implements MembersInjector<AssessmentsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AssessmentsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AssessmentsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AssessmentsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AssessmentsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Callers with a service already in hand can inject it without a provider. Any earlier value is
   * overwritten.
   */
  public static void injectApiServicesInterface(AssessmentsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
