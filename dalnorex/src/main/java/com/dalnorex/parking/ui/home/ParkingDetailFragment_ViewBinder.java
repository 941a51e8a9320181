/*
 * Implements ButterKnife's ViewBinder for ParkingDetailFragment: bind delegates to bindFragment,
 * which returns a new ParkingDetailFragmentUnbinder built from the target, finder and source
 * objects.
 */
package com.dalnorex.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingDetailFragment_ViewBinder implements ViewBinder<ParkingDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkingDetailFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ParkingDetailFragment target, Object source) {
    return new ParkingDetailFragmentUnbinder<>(target, finder, source);
  }
}
