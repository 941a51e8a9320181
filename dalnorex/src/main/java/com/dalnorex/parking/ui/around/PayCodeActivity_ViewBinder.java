/*
 * Implements ButterKnife's ViewBinder for PayCodeActivity: bind delegates to bindActivity, which
 * returns a new PayCodeActivityUnbinder built from the target, finder and source.
 */
package com.dalnorex.parking.ui.around;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayCodeActivity_ViewBinder implements ViewBinder<PayCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, PayCodeActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, PayCodeActivity target, Object source) {
    return new PayCodeActivityUnbinder<>(target, finder, source);
  }
}
