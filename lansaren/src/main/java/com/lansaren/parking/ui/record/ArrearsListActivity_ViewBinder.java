/*
 * Returns a ButterKnife Unbinder for ArrearsListActivity by building
 * ArrearsListActivity_ViewBinding from the given finder, target and source.
 */
package com.lansaren.parking.ui.record;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArrearsListActivity_ViewBinder implements ViewBinder<ArrearsListActivity> {
  @Override
  public Unbinder bind(Finder finder, ArrearsListActivity target, Object source) {
    return new ArrearsListActivity_ViewBinding<>(target, finder, source);
  }
}
