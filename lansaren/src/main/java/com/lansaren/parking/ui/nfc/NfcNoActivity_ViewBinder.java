/*
 * Butter Knife binder for NfcNoActivity. bind delegates to bindActivity, which builds an
 * NfcNoActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcNoActivity_ViewBinder implements ViewBinder<NfcNoActivity> {
  @Override public Unbinder bind(Finder finder, NfcNoActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, NfcNoActivity target, Object source) {
    return new NfcNoActivity_ViewBinding<NfcNoActivity>(target, finder, source);
  }
}
