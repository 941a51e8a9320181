/*
 * A Dagger module that hands the RxBus it was built with to AppComponent, so both bus getters
 * return that same instance.
 */
package com.lansaren.parking.di.component;

import com.lansaren.parking.rxbus.RxBus;
import com.lansaren.parking.ui.MAplicationLike;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final RxBus rxBus;

    public AppModule(MAplicationLike application, RxBus rxBus) {
        this.rxBus = rxBus;
    }

    @Provides
    RxBus provideRxBus() {
        return rxBus;
    }
}
