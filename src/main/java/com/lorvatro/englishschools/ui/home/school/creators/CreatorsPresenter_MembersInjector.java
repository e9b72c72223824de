/*
 * Field injection for CreatorsPresenter. The provider given to create() is stored; each
 * injectMembers call fetches one ApiServicesInterface from it and writes it into the presenter.
 */
package com.lorvatro.englishschools.ui.home.school.creators;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatorsPresenter_MembersInjector implements MembersInjector<CreatorsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public CreatorsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<CreatorsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new CreatorsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(CreatorsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The static form lets callers supply the service themselves. Any value already in the field is
   * overwritten.
   */
  public static void injectApiServicesInterface(CreatorsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
