/*
 * Gives ButterKnife the binder for NfcCardActivity. bind returns a new NfcCardActivity_ViewBinding
 * as the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcCardActivity_ViewBinder implements ViewBinder<NfcCardActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcCardActivity target, Object source) {
    return new NfcCardActivity_ViewBinding<>(target, finder, source);
  }
}
