/*
 * Adapts ButterKnife's untyped bind call to MainActivity by casting the target. It returns a
 * MainActivityUnbinder built from the target, finder and source.
 */
package com.lansaren.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindMainActivity(finder, (MainActivity) target, source);
  }
  public Unbinder bindMainActivity(Finder finder, MainActivity target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }
}
