/*
 * Injects the API service into ChatPresenter. The injector keeps the provider from create(), and
 * injectMembers fetches a service on each call and writes it into the presenter's
 * apiServicesInterface field.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.chat_inbox.chat;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ChatPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ChatPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ChatPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ChatPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * A direct assignment: injecting twice calls the provider twice and keeps the second service.
   */
  public static void injectApiServicesInterface(ChatPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
