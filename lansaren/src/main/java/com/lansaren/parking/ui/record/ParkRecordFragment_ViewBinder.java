/*
 * Gives ButterKnife a binder for ParkRecordFragment: bind wraps the target, finder and source in a
 * ParkRecordFragment_ViewBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkRecordFragment_ViewBinder implements ViewBinder<ParkRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkRecordFragment target, Object source) {
    return new ParkRecordFragment_ViewBinding<>(target, finder, source);
  }
}
