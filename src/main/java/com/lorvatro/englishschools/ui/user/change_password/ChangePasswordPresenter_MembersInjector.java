/*
 * Injects ChangePasswordPresenter's apiServicesInterface. The Provider kept at construction is
 * resolved only inside injectMembers, and the static setter writes that value onto the presenter's
 * field.
 */
package com.lorvatro.englishschools.ui.user.change_password;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordPresenter_MembersInjector implements MembersInjector<ChangePasswordPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ChangePasswordPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ChangePasswordPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ChangePasswordPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  /**
   * The presenter must already be constructed. Only the field is filled here, and one provider
   * lookup happens per call.
   */
  @Override
  public void injectMembers(ChangePasswordPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Usable without an injector instance to set the field to any given service, replacing whatever
   * the field held before.
   */
  public static void injectApiServicesInterface(ChangePasswordPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
