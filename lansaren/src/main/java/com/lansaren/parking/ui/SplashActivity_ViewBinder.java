/*
 * Adapts ButterKnife's untyped bind call to SplashActivity. A target of any other type fails with
 * ClassCastException. The returned SplashActivityUnbinder receives the target, finder and source.
 */
package com.lansaren.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SplashActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return bindSplashActivity(finder, (SplashActivity) target, source);
  }
  public Unbinder bindSplashActivity(Finder finder, SplashActivity target, Object source) {
    return new SplashActivityUnbinder<>(target, finder, source);
  }
}
