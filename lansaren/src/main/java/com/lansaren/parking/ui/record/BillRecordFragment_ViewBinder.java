/*
 * Gives ButterKnife a binder for BillRecordFragment: bind wraps the target, finder and source in a
 * BillRecordFragment_ViewBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillRecordFragment_ViewBinder implements ViewBinder<BillRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, BillRecordFragment target, Object source) {
    return new BillRecordFragment_ViewBinding<>(target, finder, source);
  }
}
