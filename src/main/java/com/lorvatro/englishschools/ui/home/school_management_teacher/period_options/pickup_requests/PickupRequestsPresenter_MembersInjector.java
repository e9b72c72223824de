/*
 * Sets the PickupRequestsPresenter's apiServicesInterface field. The injector keeps a Provider
 * from construction. When injectMembers runs, it fetches a value and sends it through the static
 * injectApiServicesInterface method, which does the assignment.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.pickup_requests;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupRequestsPresenter_MembersInjector implements MembersInjector<PickupRequestsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public PickupRequestsPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<PickupRequestsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new PickupRequestsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(PickupRequestsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The method assigns the field from another class in the same package, so the field can't be
   * private. A null instance throws NullPointerException, and any value already in the field is
   * overwritten.
   */
  public static void injectApiServicesInterface(PickupRequestsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
