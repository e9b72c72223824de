/*
 * Dagger member injector that supplies TeachersListPresenter's API service after the presenter
 * already exists. A caller builds it through create with a provider. Each injectMembers call then
 * pulls one ApiServicesInterface from that provider and writes it into the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.teachers_list;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeachersListPresenter_MembersInjector implements MembersInjector<TeachersListPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public TeachersListPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<TeachersListPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new TeachersListPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(TeachersListPresenter instance) {
    // The provider is asked again on every call, so whether presenters share one service depends
    // on how that provider is bound.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Static so a caller holding a service can set it without a provider; the direct field write
   * requires apiServicesInterface to be reachable from this package.
   */
  public static void injectApiServicesInterface(TeachersListPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
