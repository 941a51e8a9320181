/*
 * Implements ButterKnife's ViewBinder for ParkingLotListActivity: bind builds a
 * ParkingLotListActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingLotListActivity_ViewBinder implements ViewBinder<ParkingLotListActivity> {
  @Override
  public Unbinder bind(Finder finder, ParkingLotListActivity target, Object source) {
    return new ParkingLotListActivity_ViewBinding<>(target, finder, source);
  }

}
