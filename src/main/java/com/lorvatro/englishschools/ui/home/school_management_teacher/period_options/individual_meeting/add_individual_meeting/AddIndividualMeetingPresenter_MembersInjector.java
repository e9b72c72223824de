/*
 * Provides an AddIndividualMeetingPresenter with its API service after the presenter is built,
 * following Dagger's MembersInjector contract. The injector keeps a single provider, injectMembers
 * resolves it on every call, and the static method writes the resolved service into the
 * presenter's field.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.individual_meeting.add_individual_meeting;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddIndividualMeetingPresenter_MembersInjector implements MembersInjector<AddIndividualMeetingPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public AddIndividualMeetingPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<AddIndividualMeetingPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new AddIndividualMeetingPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(AddIndividualMeetingPresenter instance) {
        // If the instance argument is null, the field write in the helper throws a
        // NullPointerException after the provider has already been queried.
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(AddIndividualMeetingPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
