/*
 * Creates a PayPswFetchFragmentBinding from the target, finder and source, and returns it as the
 * Unbinder that later releases those bindings.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswFetchFragment_ViewBinder implements ViewBinder<PayPswFetchFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswFetchFragment target, Object source) {
    return new PayPswFetchFragmentBinding<>(target, finder, source);
  }
}
