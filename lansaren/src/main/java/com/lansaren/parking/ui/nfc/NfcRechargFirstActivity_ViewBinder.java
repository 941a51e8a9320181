/*
 * Butter Knife binder for NfcRechargFirstActivity; bind passes target, finder and source to
 * NfcRechargFirstActivityUnbinder and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRechargFirstActivity_ViewBinder implements ViewBinder<NfcRechargFirstActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcRechargFirstActivity target, Object source) {
    return new NfcRechargFirstActivityUnbinder<>(target, finder, source);
  }
}
