/*
 * Injects the API service into AlbumPhotosPresenter. The injector holds only the provider;
 * injectMembers fetches an ApiServicesInterface from it on each call and writes it through the
 * static setter.
 */
package com.lorvatro.englishschools.ui.home.school.photo_albums.album_photos;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlbumPhotosPresenter_MembersInjector implements MembersInjector<AlbumPhotosPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public AlbumPhotosPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<AlbumPhotosPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new AlbumPhotosPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(AlbumPhotosPresenter instance) {
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Each call replaces the field's value, so injecting twice keeps the service from the later
   * call.
   */
  public static void injectApiServicesInterface(AlbumPhotosPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
