/*
 * Completes a GroupMeetingTeacherPresenter by assigning its API service field, through Dagger's
 * MembersInjector contract. A provider captured at construction is resolved inside injectMembers,
 * and the static setter does the actual assignment, so callers that already hold a ready service
 * can skip the provider.
 */
package com.lorvatro.englishschools.ui.home.school_management_teacher.period_options.goup_meeting;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupMeetingTeacherPresenter_MembersInjector implements MembersInjector<GroupMeetingTeacherPresenter> {
    /**
     * The field is final and set only in the constructor, so one injector always draws from the
     * same provider.
     */
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public GroupMeetingTeacherPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<GroupMeetingTeacherPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new GroupMeetingTeacherPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(GroupMeetingTeacherPresenter instance) {
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(GroupMeetingTeacherPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
