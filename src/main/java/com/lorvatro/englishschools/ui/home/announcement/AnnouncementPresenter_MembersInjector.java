/*
 * Sets the apiServicesInterface field on an existing AnnouncementPresenter: injectMembers takes
 * one value from the held Provider and passes it to the static setter, which writes the field.
 */
package com.lorvatro.englishschools.ui.home.announcement;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementPresenter_MembersInjector implements MembersInjector<AnnouncementPresenter> {
  /**
   * Read only inside injectMembers, never in the constructor.
   */
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AnnouncementPresenter_MembersInjector(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AnnouncementPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AnnouncementPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AnnouncementPresenter instance) {
    // get() runs again on every call, so injecting twice reads the provider twice.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns without a null check, and the field must be visible within this package for the
   * assignment to compile.
   */
  public static void injectApiServicesInterface(AnnouncementPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
