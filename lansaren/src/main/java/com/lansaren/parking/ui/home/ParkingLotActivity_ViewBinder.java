/*
 * Implements ButterKnife's ViewBinder for ParkingLotActivity: bind builds a
 * ParkingLotActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingLotActivity_ViewBinder implements ViewBinder<ParkingLotActivity> {
  @Override
  public Unbinder bind(Finder finder, ParkingLotActivity target, Object source) {
    return new ParkingLotActivity_ViewBinding<>(target, finder, source);
  }

}
