/*
 * Binds WalletFragment's annotated views and click handler by returning a
 * WalletFragment_ViewBinding built from target, finder and source.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WalletFragment_ViewBinder implements ViewBinder<WalletFragment> {
  @Override
  public Unbinder bind(Finder finder, WalletFragment target, Object source) {
    return new WalletFragment_ViewBinding<>(target, finder, source);
  }
}
