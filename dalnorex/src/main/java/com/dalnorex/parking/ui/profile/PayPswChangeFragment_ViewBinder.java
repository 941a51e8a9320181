/*
 * Creates a PayPswChangeFragmentBinding from the target, finder and source, and returns it as the
 * Unbinder that later releases those bindings.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswChangeFragment_ViewBinder implements ViewBinder<PayPswChangeFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswChangeFragment target, Object source) {
    return new PayPswChangeFragmentBinding<>(target, finder, source);
  }
}
