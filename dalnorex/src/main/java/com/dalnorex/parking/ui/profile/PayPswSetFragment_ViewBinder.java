/*
 * Creates a PayPswSetFragmentBinding from the target, finder and source, and returns it as the
 * Unbinder that later releases those bindings.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswSetFragment_ViewBinder implements ViewBinder<PayPswSetFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswSetFragment target, Object source) {
    return new PayPswSetFragmentBinding<>(target, finder, source);
  }
}
