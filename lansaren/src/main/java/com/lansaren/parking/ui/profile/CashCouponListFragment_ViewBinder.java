/*
 * Builds the ButterKnife binding object for CashCouponListFragment, passing the finder, target and
 * source straight to CashCouponListFragment_ViewBinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CashCouponListFragment_ViewBinder implements ViewBinder<CashCouponListFragment> {
  @Override
  public Unbinder bind(Finder finder, CashCouponListFragment target, Object source) {
    return new CashCouponListFragment_ViewBinding<>(target, finder, source);
  }
}
