/*
 * Fills ChangeEmailPresenter's API service field. create wraps the Provider in a new injector.
 * injectMembers fetches a value per call and forwards it to the static setter, which assigns the
 * field directly.
 */
package com.lorvatro.englishschools.ui.user.change_email;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeEmailPresenter_MembersInjector implements MembersInjector<ChangeEmailPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ChangeEmailPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ChangeEmailPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ChangeEmailPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ChangeEmailPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The setter overwrites the field unconditionally, and assigning from this class requires the
   * field to be non-private and in this package.
   */
  public static void injectApiServicesInterface(ChangeEmailPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
