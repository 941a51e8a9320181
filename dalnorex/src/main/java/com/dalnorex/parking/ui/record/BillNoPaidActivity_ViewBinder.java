/*
 * Lets ButterKnife.bind attach BillNoPaidActivity's views by creating its view binding from the
 * given finder and source, returned as the Unbinder.
 */
package com.dalnorex.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillNoPaidActivity_ViewBinder implements ViewBinder<BillNoPaidActivity> {
  @Override
  public Unbinder bind(Finder finder, BillNoPaidActivity target, Object source) {
    return new BillNoPaidActivity_ViewBinding<>(target, finder, source);
  }
}
