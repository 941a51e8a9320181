/*
 * Butter Knife binder for NfcCardActivity. bind delegates to bindActivity, which builds an
 * NfcCardActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcCardActivity_ViewBinder implements ViewBinder<NfcCardActivity> {
  @Override public Unbinder bind(Finder finder, NfcCardActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, NfcCardActivity target, Object source) {
    return new NfcCardActivity_ViewBinding<NfcCardActivity>(target, finder, source);
  }
}
