/*
 * Butter Knife binder for NfcRechargSecondActivity; bind passes target, finder and source to
 * NfcRechargSecondActivityUnbinder and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRechargSecondActivity_ViewBinder implements ViewBinder<NfcRechargSecondActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcRechargSecondActivity target, Object source) {
    return new NfcRechargSecondActivityUnbinder<>(target, finder, source);
  }
}
