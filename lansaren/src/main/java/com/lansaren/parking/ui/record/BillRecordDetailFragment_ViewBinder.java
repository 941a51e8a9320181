/*
 * Returns a ButterKnife Unbinder for BillRecordDetailFragment by building
 * BillRecordDetailFragment_ViewBinding from the given finder, target and source.
 */
package com.lansaren.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillRecordDetailFragment_ViewBinder implements ViewBinder<BillRecordDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, BillRecordDetailFragment target, Object source) {
    return new BillRecordDetailFragment_ViewBinding<>(target, finder, source);
  }
}
