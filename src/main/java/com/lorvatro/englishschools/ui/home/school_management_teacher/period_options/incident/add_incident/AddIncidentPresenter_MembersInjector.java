/*
 * Writes the API service into an AddIncidentPresenter once it has been constructed, acting as a
 * Dagger MembersInjector. The provider passed to create is kept and resolved in injectMembers, and
 * the result is handed to the static setter.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident.add_incident;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddIncidentPresenter_MembersInjector implements MembersInjector<AddIncidentPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public AddIncidentPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<AddIncidentPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new AddIncidentPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(AddIncidentPresenter instance) {
        // Any exception thrown by the provider's get() propagates out before the helper runs,
        // leaving the presenter's field unchanged.
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(AddIncidentPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
