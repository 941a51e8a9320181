/*
 * Gives ButterKnife the binder for NfcRechargFirstActivity. bind returns a new
 * NfcRechargFirstActivity_ViewBinding as the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRechargFirstActivity_ViewBinder implements ViewBinder<NfcRechargFirstActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcRechargFirstActivity target, Object source) {
    return new NfcRechargFirstActivity_ViewBinding<>(target, finder, source);
  }
}
