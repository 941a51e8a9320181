/*
 * Butter Knife binder for PayPswSetFragment; bind passes target, finder and source to
 * PayPswSetFragmentUnbinder and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswSetFragment_ViewBinder implements ViewBinder<PayPswSetFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswSetFragment target, Object source) {
    return new PayPswSetFragmentUnbinder<>(target, finder, source);
  }
}
