/*
 * Implements ButterKnife's ViewBinder for MainActivity: bind hands its arguments to newUnbinder,
 * which wraps the target, finder and source in a MainActivity_ViewBinding and returns it as the
 * Unbinder.
 */
package com.dalnorex.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
    @Override
    public Unbinder bind(Finder finder, MainActivity target, Object source) {
        return newUnbinder(finder, target, source);
    }

    public Unbinder newUnbinder(Finder finder, MainActivity target, Object source) {
        return new MainActivity_ViewBinding<MainActivity>(target, finder, source);
    }
}
