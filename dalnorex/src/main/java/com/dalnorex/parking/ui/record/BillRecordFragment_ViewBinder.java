/*
 * Butter Knife binder for BillRecordFragment. bind hands off to bindFragment, which builds a
 * BillRecordFragment_ViewBinding from the target, finder and source and returns it as the
 * Unbinder.
 */
package com.dalnorex.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillRecordFragment_ViewBinder implements ViewBinder<BillRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, BillRecordFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, BillRecordFragment target, Object source) {
    return new BillRecordFragment_ViewBinding<>(target, finder, source);
  }
}
