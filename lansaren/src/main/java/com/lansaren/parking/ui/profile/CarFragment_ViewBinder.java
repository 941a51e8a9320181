/*
 * Butter Knife binder: bind creates a CarFragment_ViewBinding for the fragment and returns it as
 * the Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CarFragment_ViewBinder implements ViewBinder<CarFragment> {
  @Override
  public Unbinder bind(Finder finder, CarFragment target, Object source) {
    // The constructor takes target first, then finder and source, unlike this method's parameter
    // order.
    return new CarFragment_ViewBinding<>(target, finder, source);
  }
}
