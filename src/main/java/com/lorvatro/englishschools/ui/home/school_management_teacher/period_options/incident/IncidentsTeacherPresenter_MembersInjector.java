/*
 * Gives an IncidentsTeacherPresenter its API service after the object exists, via Dagger's
 * MembersInjector. The injector holds a provider, injectMembers obtains one service from it, and
 * injectApiServicesInterface stores that service in the presenter's field.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.incident;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncidentsTeacherPresenter_MembersInjector implements MembersInjector<IncidentsTeacherPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public IncidentsTeacherPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<IncidentsTeacherPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new IncidentsTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(IncidentsTeacherPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(IncidentsTeacherPresenter instance, ApiServicesInterface apiServicesInterface) {
        // Direct field access requires the presenter's apiServicesInterface to be non-private and
        // reachable from this package, so renaming it or making it private stops this line
        // compiling.
        instance.apiServicesInterface = apiServicesInterface;
    }
}
