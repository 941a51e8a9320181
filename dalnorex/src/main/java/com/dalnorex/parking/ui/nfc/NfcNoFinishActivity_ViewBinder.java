/*
 * Gives ButterKnife the binder for NfcNoFinishActivity. bind returns a new
 * NfcNoFinishActivity_ViewBinding, typed as the Unbinder.
 */
package com.dalnorex.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcNoFinishActivity_ViewBinder implements ViewBinder<NfcNoFinishActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcNoFinishActivity target, Object source) {
    return new NfcNoFinishActivity_ViewBinding<>(target, finder, source);
  }
}
