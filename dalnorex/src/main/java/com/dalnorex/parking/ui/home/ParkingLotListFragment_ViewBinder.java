/*
 * Lets ButterKnife bind a ParkingLotListFragment by building a ParkingLotListFragment_ViewBinding
 * for the given target, finder and source, returned as its Unbinder.
 */
package com.dalnorex.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingLotListFragment_ViewBinder implements ViewBinder<ParkingLotListFragment> {
  @Override public Unbinder bind(Finder finder, ParkingLotListFragment target, Object source) {
    return new ParkingLotListFragment_ViewBinding<>(target, finder, source);
  }
}
