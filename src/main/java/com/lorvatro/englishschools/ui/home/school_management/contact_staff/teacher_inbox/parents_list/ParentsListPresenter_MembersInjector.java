/*
 * Fills ParentsListPresenter's apiServicesInterface field through Dagger's MembersInjector
 * contract. The only state is the provider passed to create or the constructor. injectMembers
 * resolves that provider once per presenter and delegates the assignment to the static helper,
 * which other injection code can also call directly.
 */
package com.lorvatro.englishschools.ui.home.school_management.contact_staff.teacher_inbox.parents_list;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentsListPresenter_MembersInjector implements MembersInjector<ParentsListPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public ParentsListPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<ParentsListPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new ParentsListPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(ParentsListPresenter instance) {
    // Until this runs, the presenter's service field holds whatever it was initialised with, so
    // any API call made earlier would not see the injected service.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Assigns the field directly with no checks, so a null argument is stored as is.
   */
  public static void injectApiServicesInterface(ParentsListPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
