/*
 * Member injector for GradeBookPresenter that supplies its ApiServicesInterface. The provider
 * stored at construction is read each time injectMembers is called. The static helper performs the
 * actual assignment, so direct callers and Dagger both share the same field write.
 */
package com.lorvatro.englishschools.ui.home.school_management.grade_book;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GradeBookPresenter_MembersInjector implements MembersInjector<GradeBookPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public GradeBookPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<GradeBookPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new GradeBookPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(GradeBookPresenter instance) {
    // No instance is cached here, so each injection may receive a fresh or shared service
    // depending on the provider.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * The field is assigned directly with no checks; its visibility in GradeBookPresenter must allow
   * access from this package.
   */
  public static void injectApiServicesInterface(GradeBookPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
