/*
 * Butter Knife binder for ParkRecordFragment. bind hands off to bindFragment, which builds a
 * ParkRecordFragment_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.dalnorex.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParkRecordFragment_ViewBinder implements ViewBinder<ParkRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, ParkRecordFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, ParkRecordFragment target, Object source) {
    return new ParkRecordFragment_ViewBinding<>(target, finder, source);
  }
}
