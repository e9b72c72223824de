/*
 * Member injection for GroupTeacherMeetingPresenter through Dagger. The injector is created with a
 * provider of ApiServicesInterface and holds nothing else. Calling injectMembers on an existing
 * presenter resolves the provider once and hands the service to injectApiServicesInterface, which
 * stores it on the presenter.
 */
package com.lorvatro.englishschools.ui.home.school_management.parent_meeting.group;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupTeacherMeetingPresenter_MembersInjector implements MembersInjector<GroupTeacherMeetingPresenter> {
  private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

  public GroupTeacherMeetingPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
  }

  public static MembersInjector<GroupTeacherMeetingPresenter> create(
      Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
    return new GroupTeacherMeetingPresenter_MembersInjector(apiServicesInterfaceProvider);
  }

  @Override
  public void injectMembers(GroupTeacherMeetingPresenter instance) {
    // Provider lookup per call, so whether meeting presenters share one service depends on the
    // provider's binding.
    injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
  }

  /**
   * Public static entry so other injection code can set the service without this injector; the
   * direct write needs package access and does not reject null.
   */
  public static void injectApiServicesInterface(GroupTeacherMeetingPresenter instance,
      ApiServicesInterface apiServicesInterface) {
    instance.apiServicesInterface = apiServicesInterface;
  }
}
