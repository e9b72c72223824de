/*
 * Injects ApiServicesInterface into ReportsPresenter after construction using Dagger's
 * MembersInjector. The stored provider is resolved in injectMembers, and the static
 * injectApiServicesInterface writes the service into the presenter so that both paths share the
 * same assignment.
 */
package com.lorvatro.englishschools.ui.home.school_management.reports;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportsPresenter_MembersInjector implements MembersInjector<ReportsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ReportsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ReportsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ReportsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ReportsPresenter instance) {
    // Presenter code relying on the service assumes this call has already happened.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Direct field assignment: apiServicesInterface must be reachable from this package, and
   * whatever is passed, including null, is stored.
   */
  public static void injectApiServicesInterface(ReportsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
