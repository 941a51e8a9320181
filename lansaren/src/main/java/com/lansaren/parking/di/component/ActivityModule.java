/*
 * An empty Dagger module listed by ActivityComponent; it adds no bindings.
 */
package com.lansaren.parking.di.component;

import dagger.Module;

@Module
public class ActivityModule {
}
