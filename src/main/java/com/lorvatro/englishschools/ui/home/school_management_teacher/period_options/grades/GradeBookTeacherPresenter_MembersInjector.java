/*
 * Assigns the API service to a GradeBookTeacherPresenter after construction, implementing Dagger's
 * MembersInjector. Both create and the constructor only capture a provider; the value is fetched
 * only when injectMembers runs and is then written by the static helper.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.grades;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GradeBookTeacherPresenter_MembersInjector implements MembersInjector<GradeBookTeacherPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public GradeBookTeacherPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<GradeBookTeacherPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new GradeBookTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(GradeBookTeacherPresenter instance) {
        // Resolving the provider here rather than in the constructor means it is not touched until
        // a presenter is actually injected.
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(GradeBookTeacherPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
