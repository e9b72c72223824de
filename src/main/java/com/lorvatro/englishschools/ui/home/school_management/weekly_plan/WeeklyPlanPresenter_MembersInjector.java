/*
 * Sets the API service on a WeeklyPlanPresenter once the presenter exists, implementing Dagger's
 * MembersInjector. The stored provider is the only source of the value, and injectMembers reads it
 * and delegates the write to the static method.
 */
package com.lorvatro.englishschools.ui.home.school_management.weekly_plan;

import com.lorvatro.englishschools.api.ApiServicesInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeeklyPlanPresenter_MembersInjector implements MembersInjector<WeeklyPlanPresenter> {
    private final Provider<ApiServicesInterface> apiServicesInterfaceProvider;

    public WeeklyPlanPresenter_MembersInjector(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        this.apiServicesInterfaceProvider = apiServicesInterfaceProvider;
    }

    public static MembersInjector<WeeklyPlanPresenter> create(Provider<ApiServicesInterface> apiServicesInterfaceProvider) {
        return new WeeklyPlanPresenter_MembersInjector(apiServicesInterfaceProvider);
    }

    @Override
    public void injectMembers(WeeklyPlanPresenter instance) {
        // Each call invokes get() again, so whether two presenters share one service depends on
        // the provider's binding.
        injectApiServicesInterface(instance, apiServicesInterfaceProvider.get());
    }

    public static void injectApiServicesInterface(WeeklyPlanPresenter instance, ApiServicesInterface apiServicesInterface) {
        instance.apiServicesInterface = apiServicesInterface;
    }
}
