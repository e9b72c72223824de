/*
 * Dagger MembersInjector that gives ReportCardPresenter its API service. The constructor and
 * create keep the provider. injectMembers resolves it for each presenter, and
 * injectApiServicesInterface assigns the result to the presenter's apiServicesInterface field.
 */
package com.lorvatro.englishschools.ui.home.school_management.report_card;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportCardPresenter_MembersInjector implements MembersInjector<ReportCardPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ReportCardPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ReportCardPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ReportCardPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ReportCardPresenter instance) {
    // A new lookup happens on every injection; the injector keeps no service between calls.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The field is written without checks, so it must be visible at package level, and a null
   * argument leaves the presenter with null.
   */
  public static void injectApiServicesInterface(ReportCardPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
