/*
 * Field injection for PhotoAlbumsPresenter. The provider given at creation is queried once per
 * injectMembers call, and the service it returns is assigned to the presenter's
 * apiServicesInterface field.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoAlbumsPresenter_MembersInjector implements MembersInjector<PhotoAlbumsPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public PhotoAlbumsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<PhotoAlbumsPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new PhotoAlbumsPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(PhotoAlbumsPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Shared by injectMembers and by any caller supplying its own service. The presenter must be
   * injected before its first request.
   */
  public static void injectApiServicesInterface(PhotoAlbumsPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
