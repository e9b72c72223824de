/*
 * Injects the API service into AboutPresenter. create() wraps the provider in a new injector, and
 * injectMembers fetches one service from it and assigns it to the presenter's apiServicesInterface
 * field.
 */
package com.lorvatro.englishschools.ui.home.school.about;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutPresenter_MembersInjector implements MembersInjector<AboutPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AboutPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AboutPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AboutPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AboutPresenter instance) {
    // Injecting the same presenter twice calls the provider twice and keeps the second value.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  public static void injectApiServicesInterface(AboutPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
