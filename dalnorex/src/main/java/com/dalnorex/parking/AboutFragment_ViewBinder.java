/*
 * ButterKnife binder for AboutFragment. bind casts the generic target to AboutFragment and returns
 * a new AboutFragmentUnbinder built from that target, the finder and the source.
 */
package com.dalnorex.parking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutFragment_ViewBinder implements ViewBinder {

  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return bindFragment(finder, (AboutFragment) target, source);
  }

  public Unbinder bindFragment(final Finder finder, final AboutFragment target, Object source) {
    return new AboutFragmentUnbinder<>(target, finder, source);
  }
}
