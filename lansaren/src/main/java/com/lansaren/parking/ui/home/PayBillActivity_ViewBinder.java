/*
 * Lets ButterKnife bind a PayBillActivity by passing the finder, activity and view source into a
 * new PayBillActivity_Unbinder and returning it.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayBillActivity_ViewBinder implements ViewBinder<PayBillActivity> {
  @Override
  public Unbinder bind(Finder finder, PayBillActivity target, Object source) {
    return new PayBillActivity_Unbinder<>(target, finder, source);
  }
}
