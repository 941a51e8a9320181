/*
 * Implements ButterKnife's ViewBinder for MyScanFragment: bind delegates to bindFragment, which
 * returns a new MyScanFragmentUnbinder built from the target, finder and source.
 */
package com.dalnorex.parking.ui.around;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyScanFragment_ViewBinder implements ViewBinder<MyScanFragment> {
  @Override
  public Unbinder bind(Finder finder, MyScanFragment target, Object source) {
    return bindFragment(finder, target, source);
  }

  public Unbinder bindFragment(Finder finder, MyScanFragment target, Object source) {
    return new MyScanFragmentUnbinder<>(target, finder, source);
  }
}
