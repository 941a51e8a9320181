/*
 * Connects ButterKnife to NfcRecharg0Fragment. bind forwards to bindViews, which wraps the target,
 * finder and source in an NfcRecharg0FragmentBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.nfc;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NfcRecharg0Fragment_ViewBinder
  implements ViewBinder<NfcRecharg0Fragment>
{

  @Override
  public Unbinder bind(Finder finder, NfcRecharg0Fragment target, Object source)
  {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final NfcRecharg0Fragment target,
      Object source) {
    return new NfcRecharg0FragmentBinding<>(target, finder, source);
  }


}
