/*
 * Implements ButterKnife's ViewBinder for AroundFragment: bind delegates to bindFragment, which
 * returns a new AroundFragmentUnbinder built from the target, finder and source.
 */
package com.dalnorex.parking.ui.around;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AroundFragment_ViewBinder implements ViewBinder<AroundFragment> {
  @Override
  public Unbinder bind(Finder finder, AroundFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, AroundFragment target, Object source) {
    return new AroundFragmentUnbinder<>(target, finder, source);
  }
}
