/*
 * Dagger member injection for SendComplaintPresenter. It holds a provider of ApiServicesInterface,
 * and whenever injectMembers runs on an existing presenter, it takes one service from that
 * provider and stores it on the presenter. The create factory and the public constructor build the
 * same injector.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.send_complaint;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendComplaintPresenter_MembersInjector implements MembersInjector<SendComplaintPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public SendComplaintPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<SendComplaintPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new SendComplaintPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(SendComplaintPresenter instance) {
    // The provider is consulted per call, so two presenters may or may not end up with the same
    // service.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Lets a caller inject a service it already has; the plain field assignment needs
   * apiServicesInterface visible at package level.
   */
  public static void injectApiServicesInterface(SendComplaintPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
