/*
 * Binds WalletBalanceActivity's annotated views and click handler by returning a
 * WalletBalanceActivity_ViewBinding built from target, finder and source.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WalletBalanceActivity_ViewBinder implements ViewBinder<WalletBalanceActivity> {
  @Override
  public Unbinder bind(Finder finder, WalletBalanceActivity target, Object source) {
    return new WalletBalanceActivity_ViewBinding<>(target, finder, source);
  }
}
