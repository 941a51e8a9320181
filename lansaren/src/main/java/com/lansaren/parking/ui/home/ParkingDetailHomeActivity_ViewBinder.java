/*
 * Implements ButterKnife's ViewBinder for ParkingDetailHomeActivity: bind builds a
 * ParkingDetailHomeActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingDetailHomeActivity_ViewBinder implements ViewBinder<ParkingDetailHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, ParkingDetailHomeActivity target, Object source) {
    return new ParkingDetailHomeActivity_ViewBinding<>(target, finder, source);
  }

}
