/*
 * Sets the apiServicesInterface field of an already constructed SchoolAnnouncementsPresenter,
 * following Dagger's MembersInjector contract. The factory method wraps a provider, injectMembers
 * asks that provider for a value, and the static setter writes that value onto the instance.
 */
package com.lorvatro.englishschools.ui.home.school_management.school_announcements;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchoolAnnouncementsPresenter_MembersInjector implements MembersInjector<SchoolAnnouncementsPresenter> {
    /**
     * The provider is queried once per injectMembers call, so the presenter receives whatever the
     * binding supplies at that moment.
     */
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public SchoolAnnouncementsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<SchoolAnnouncementsPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new SchoolAnnouncementsPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(SchoolAnnouncementsPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(SchoolAnnouncementsPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
