/*
 * Fills the API service field of an IndividualMeetingTeacherPresenter after construction, under
 * Dagger's MembersInjector interface. create wraps a provider in a new injector, and injectMembers
 * reads one value from that provider and passes it, with the instance, to
 * injectApiServicesInterface.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IndividualMeetingTeacherPresenter_MembersInjector implements MembersInjector<IndividualMeetingTeacherPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public IndividualMeetingTeacherPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<IndividualMeetingTeacherPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new IndividualMeetingTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(IndividualMeetingTeacherPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    /**
     * The method is static, so any caller holding a service can set the field without an injector
     * or provider, and a later call replaces the earlier value.
     */
    public static void injectApiServicesInterface(IndividualMeetingTeacherPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
