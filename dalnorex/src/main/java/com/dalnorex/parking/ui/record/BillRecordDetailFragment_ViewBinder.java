/*
 * Lets ButterKnife.bind attach BillRecordDetailFragment's views by creating its view binding from
 * the finder and source, returned as the Unbinder.
 */
package com.dalnorex.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillRecordDetailFragment_ViewBinder implements ViewBinder<BillRecordDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, BillRecordDetailFragment target, Object source) {
    return new BillRecordDetailFragment_ViewBinding<>(target, finder, source);
  }
}
