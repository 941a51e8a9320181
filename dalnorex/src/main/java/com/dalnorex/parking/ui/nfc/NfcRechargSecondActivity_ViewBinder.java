/*
 * Gives ButterKnife the binder for NfcRechargSecondActivity. bind returns a new
 * NfcRechargSecondActivity_ViewBinding, typed as the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRechargSecondActivity_ViewBinder implements ViewBinder<NfcRechargSecondActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcRechargSecondActivity target, Object source) {
    return new NfcRechargSecondActivity_ViewBinding<>(target, finder, source);
  }
}
