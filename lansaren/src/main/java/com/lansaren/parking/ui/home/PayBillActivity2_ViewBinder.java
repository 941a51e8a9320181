/*
 * Binder that ButterKnife uses for PayBillActivity2. bind wraps the target, finder and source in a
 * new PayBillActivity2_ViewBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayBillActivity2_ViewBinder implements ViewBinder<PayBillActivity2> {
  @Override
  public Unbinder bind(Finder finder, PayBillActivity2 target, Object source) {
    return new PayBillActivity2_ViewBinding<>(target, finder, source);
  }
}
