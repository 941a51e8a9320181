/*
 * Implements ButterKnife's ViewBinder for ParkingDetailActivity: bind builds a
 * ParkingDetailActivity_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkingDetailActivity_ViewBinder implements ViewBinder<ParkingDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ParkingDetailActivity target, Object source) {
    return new ParkingDetailActivity_ViewBinding<>(target, finder, source);
  }

}
