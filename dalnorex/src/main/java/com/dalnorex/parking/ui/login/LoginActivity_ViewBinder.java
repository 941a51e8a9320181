/*
 * Connects ButterKnife to LoginActivity: bind delegates to createUnbinder, which returns a
 * LoginActivityUnbinder built from target, finder and source in that order.
 */
package com.dalnorex.parking.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, LoginActivity target, Object source) {
    return new LoginActivityUnbinder<>(target, finder, source);
  }
}
