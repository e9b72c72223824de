/*
 * Dagger injector that gives an existing GradesPresenter its API service. It keeps the provider
 * passed to create and uses it on every injectMembers call. The static injectApiServicesInterface
 * performs the assignment and can also be called on its own with a service already in hand.
 */
package com.lorvatro.englishschools.ui.home.school_management.grades;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GradesPresenter_MembersInjector implements MembersInjector<GradesPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public GradesPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<GradesPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new GradesPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(GradesPresenter instance) {
    // The presenter's apiServicesInterface is only set here; calling API methods on a presenter
    // that was never injected finds it unset.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Plain field assignment that needs package-level access and accepts null unchanged.
   */
  public static void injectApiServicesInterface(GradesPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
