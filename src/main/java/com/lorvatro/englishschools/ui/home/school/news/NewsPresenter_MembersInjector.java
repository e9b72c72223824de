/*
 * Fills NewsPresenter's apiServicesInterface. create() builds a new injector per call, and
 * injectMembers asks the stored provider for one service and writes it into the presenter.
 */
package com.lorvatro.englishschools.ui.home.school.news;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsPresenter_MembersInjector implements MembersInjector<NewsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public NewsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<NewsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new NewsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(NewsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * A direct field assignment: the last injection wins, and nothing checks for a previous value.
   */
  public static void injectApiServicesInterface(NewsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
