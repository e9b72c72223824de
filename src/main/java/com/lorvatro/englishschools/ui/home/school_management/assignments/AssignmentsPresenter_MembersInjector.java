/*
 * Gives AssignmentsPresenter its API service by field assignment. create() wraps the provider in a
 * new injector, and each injectMembers call fetches one service from that provider and assigns it.
 */
package com.lorvatro.englishschools.ui.home.school_management.assignments;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AssignmentsPresenter_MembersInjector implements MembersInjector<AssignmentsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AssignmentsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AssignmentsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AssignmentsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AssignmentsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The presenter's lateinit field stays unset until this runs, so requests made before injection
   * fail.
   */
  public static void injectApiServicesInterface(AssignmentsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
