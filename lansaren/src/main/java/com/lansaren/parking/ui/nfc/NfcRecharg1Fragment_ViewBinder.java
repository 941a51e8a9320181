/*
 * Connects ButterKnife to NfcRecharg1Fragment. bind forwards to bindViews, which wraps the target,
 * finder and source in an NfcRecharg1FragmentBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRecharg1Fragment_ViewBinder
  implements ViewBinder<NfcRecharg1Fragment>
{

  @Override
  public Unbinder bind(Finder finder, NfcRecharg1Fragment target, Object source)
  {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final NfcRecharg1Fragment target,
      Object source) {
    return new NfcRecharg1FragmentBinding<>(target, finder, source);
  }


}
