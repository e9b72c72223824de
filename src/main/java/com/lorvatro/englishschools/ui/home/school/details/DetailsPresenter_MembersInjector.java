/*
 * Injects the API service into DetailsPresenter by field assignment. injectMembers reads one
 * service from the stored provider per call and hands it to the static setter.
 */
package com.lorvatro.englishschools.ui.home.school.details;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsPresenter_MembersInjector implements MembersInjector<DetailsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public DetailsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<DetailsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new DetailsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(DetailsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The presenter's requests depend on this field being set before they run; repeated injection
   * replaces it.
   */
  public static void injectApiServicesInterface(DetailsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
