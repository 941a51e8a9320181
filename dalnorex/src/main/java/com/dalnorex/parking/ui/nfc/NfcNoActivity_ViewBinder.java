/*
 * Gives ButterKnife the binder for NfcNoActivity. bind returns a new NfcNoActivity_ViewBinding as
 * the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcNoActivity_ViewBinder implements ViewBinder<NfcNoActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcNoActivity target, Object source) {
    return new NfcNoActivity_ViewBinding<>(target, finder, source);
  }
}
