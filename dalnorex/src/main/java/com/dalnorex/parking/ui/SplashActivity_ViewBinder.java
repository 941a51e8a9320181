/*
 * Implements ButterKnife's ViewBinder for SplashActivity: bind hands its arguments to newUnbinder,
 * which wraps the target, finder and source in a SplashActivity_ViewBinding and returns it as the
 * Unbinder.
 */
package com.dalnorex.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder<SplashActivity> {
    @Override
    public Unbinder bind(Finder finder, SplashActivity target, Object source) {
        return newUnbinder(finder, target, source);
    }

    public Unbinder newUnbinder(Finder finder, SplashActivity target, Object source) {
        return new SplashActivity_ViewBinding<SplashActivity>(target, finder, source);
    }
}
