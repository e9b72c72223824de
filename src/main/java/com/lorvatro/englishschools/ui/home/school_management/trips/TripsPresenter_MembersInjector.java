/*
 * Supplies a TripsPresenter with its API service after construction, following Dagger's
 * MembersInjector interface. create builds the injector around a provider, and injectMembers pulls
 * one value from it and hands it to the static helper.
 */
package com.lorvatro.englishschools.ui.home.school_management.trips;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripsPresenter_MembersInjector implements MembersInjector<TripsPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public TripsPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<TripsPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new TripsPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(TripsPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    /**
     * This is a plain field assignment, so the presenter's field must be visible from this
     * package; callers can also use it directly and bypass the provider.
     */
    public static void injectApiServicesInterface(TripsPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
