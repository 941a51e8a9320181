/*
 * Butter Knife binder for NfcNoRecharg0Activity. bind delegates to bindActivity, which builds an
 * NfcNoRecharg0Activity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcNoRecharg0Activity_ViewBinder implements ViewBinder<NfcNoRecharg0Activity> {
  @Override public Unbinder bind(Finder finder, NfcNoRecharg0Activity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, NfcNoRecharg0Activity target, Object source) {
    return new NfcNoRecharg0Activity_ViewBinding<NfcNoRecharg0Activity>(target, finder, source);
  }
}
