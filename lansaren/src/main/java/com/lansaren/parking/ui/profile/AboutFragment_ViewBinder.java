/*
 * Connects ButterKnife to AboutFragment. bind forwards to bindViews, which wraps the target,
 * finder and source in an AboutFragmentBinding returned as the Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutFragment_ViewBinder
  implements ViewBinder<AboutFragment>
{

  @Override
  public Unbinder bind(Finder finder, AboutFragment target, Object source)
  {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final AboutFragment target,
      Object source) {
    return new AboutFragmentBinding<>(target, finder, source);
  }


}
