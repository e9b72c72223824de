/*
 * Sets the AddMeritPresenter's API service field from a Provider. The constructor or create only
 * keeps the provider. Each injectMembers call takes a value from it and passes the value to the
 * static setter, which writes the field directly.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.merits.add_merit;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddMeritPresenter_MembersInjector implements MembersInjector<AddMeritPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AddMeritPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AddMeritPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AddMeritPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  /**
   * The provider is asked only here, not when the injector is built, so each call fetches a value
   * from it again.
   */
  @Override
  public void injectMembers(AddMeritPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AddMeritPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
