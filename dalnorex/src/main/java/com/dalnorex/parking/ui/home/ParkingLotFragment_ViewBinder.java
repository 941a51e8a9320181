/*
 * ButterKnife view binder for ParkingLotFragment: bind delegates to bindFragment, which returns a
 * new ParkingLotFragment_ViewBinding for the target, finder and source as its Unbinder.
 */
package com.dalnorex.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingLotFragment_ViewBinder implements ViewBinder<ParkingLotFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingLotFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ParkingLotFragment target, Object source) {
    return new ParkingLotFragment_ViewBinding<>(target, finder, source);
  }
}
