/*
 * Implements ButterKnife's ViewBinder for ParkTuijianActivity: bind builds a
 * ParkTuijianActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkTuijianActivity_ViewBinder implements ViewBinder<ParkTuijianActivity> {
  @Override
  public Unbinder bind(Finder finder, ParkTuijianActivity target, Object source) {
    return new ParkTuijianActivity_ViewBinding<>(target, finder, source);
  }

}
