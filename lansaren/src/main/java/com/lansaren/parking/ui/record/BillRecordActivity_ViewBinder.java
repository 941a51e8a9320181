/*
 * Returns a ButterKnife Unbinder for BillRecordActivity by building BillRecordActivity_ViewBinding
 * from the given finder, target and source.
 */
package com.lansaren.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillRecordActivity_ViewBinder implements ViewBinder<BillRecordActivity> {
  @Override
  public Unbinder bind(Finder finder, BillRecordActivity target, Object source) {
    return new BillRecordActivity_ViewBinding<>(target, finder, source);
  }
}
