/*
 * Butter Knife binder for PayPswChangeFragment; bind passes target, finder and source to
 * PayPswChangeFragmentUnbinder and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswChangeFragment_ViewBinder implements ViewBinder<PayPswChangeFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswChangeFragment target, Object source) {
    return new PayPswChangeFragmentUnbinder<>(target, finder, source);
  }
}
