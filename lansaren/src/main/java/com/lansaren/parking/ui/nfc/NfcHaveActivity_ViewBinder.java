package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder for this screen: bind passes through to bindActivity, which makes the
 * binding.
 */
public final class NfcHaveActivity_ViewBinder implements ViewBinder<NfcHaveActivity> {
  @Override public Unbinder bind(Finder finder, NfcHaveActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, NfcHaveActivity target, Object source) {
    return new NfcHaveActivity_ViewBinding<NfcHaveActivity>(target, finder, source);
  }
}
