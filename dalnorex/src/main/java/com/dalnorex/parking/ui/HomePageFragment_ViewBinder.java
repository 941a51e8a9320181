/*
 * Implements ButterKnife's ViewBinder for HomePageFragment: bind hands its arguments to
 * newUnbinder, which wraps the target, finder and source in a HomePageFragment_ViewBinding and
 * returns it as the Unbinder.
 */
package com.dalnorex.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePageFragment_ViewBinder implements ViewBinder<HomePageFragment> {
    @Override
    public Unbinder bind(Finder finder, HomePageFragment target, Object source) {
        return newUnbinder(finder, target, source);
    }

    public Unbinder newUnbinder(Finder finder, HomePageFragment target, Object source) {
        return new HomePageFragment_ViewBinding<>(target, finder, source);
    }
}
