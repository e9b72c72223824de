/*
 * Injects the API service into an AttendanceTeacherPresenter after it is built, acting as a Dagger
 * MembersInjector. The constructor or create stores a provider, and injectMembers resolves it and
 * routes the result through injectApiServicesInterface, which performs the field write.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.attendance;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceTeacherPresenter_MembersInjector implements MembersInjector<AttendanceTeacherPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public AttendanceTeacherPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<AttendanceTeacherPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new AttendanceTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(AttendanceTeacherPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    /**
     * This overwrites any value the presenter already holds, and passing null leaves the field
     * null without complaint.
     */
    public static void injectApiServicesInterface(AttendanceTeacherPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
