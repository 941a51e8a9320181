/*
 * Gives ButterKnife the binder for NfcHaveActivity. bind returns a new NfcHaveActivity_ViewBinding
 * as the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcHaveActivity_ViewBinder implements ViewBinder<NfcHaveActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcHaveActivity target, Object source) {
    return new NfcHaveActivity_ViewBinding<>(target, finder, source);
  }
}
