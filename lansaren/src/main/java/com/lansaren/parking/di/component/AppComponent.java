package com.lansaren.parking.di.component;

import com.lansaren.parking.rxbus.RxBus;

import dagger.Component;

/**
 * The application's component; the event bus is the same bus under both names.
 */
@Component(modules = AppModule.class)
public interface AppComponent {
    RxBus getRxBus();

    RxBus getEventBus();
}
