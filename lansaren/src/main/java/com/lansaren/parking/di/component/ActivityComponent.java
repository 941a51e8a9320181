package com.lansaren.parking.di.component;

import com.lansaren.parking.ui.profile.RechargeActivity;

import dagger.Component;

/** A screen's component on top of the application's. */
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(RechargeActivity activity);
}
