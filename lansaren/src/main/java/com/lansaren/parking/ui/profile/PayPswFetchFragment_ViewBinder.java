/*
 * Butter Knife binder that hands a PayPswFetchFragment and its view source to a
 * PayPswFetchFragmentUnbinder, which the caller keeps for unbinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PayPswFetchFragment_ViewBinder implements ViewBinder<PayPswFetchFragment> {
  @Override
  public Unbinder bind(Finder finder, PayPswFetchFragment target, Object source) {
    return new PayPswFetchFragmentUnbinder<>(target, finder, source);
  }
}
