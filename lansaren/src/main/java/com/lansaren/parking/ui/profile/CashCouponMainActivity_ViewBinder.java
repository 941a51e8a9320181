/*
 * Builds the ButterKnife binding object for CashCouponMainActivity, passing the finder, target and
 * source straight to CashCouponMainActivity_ViewBinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashCouponMainActivity_ViewBinder implements ViewBinder<CashCouponMainActivity> {
  @Override
  public Unbinder bind(Finder finder, CashCouponMainActivity target, Object source) {
    return new CashCouponMainActivity_ViewBinding<>(target, finder, source);
  }
}
