/*
 * Butter Knife binder for NfcNoFinishActivity; bind passes target, finder and source to
 * NfcNoFinishActivityUnbinder and returns that object as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcNoFinishActivity_ViewBinder implements ViewBinder<NfcNoFinishActivity> {
  @Override
  public Unbinder bind(Finder finder, NfcNoFinishActivity target, Object source) {
    return new NfcNoFinishActivityUnbinder<>(target, finder, source);
  }
}
