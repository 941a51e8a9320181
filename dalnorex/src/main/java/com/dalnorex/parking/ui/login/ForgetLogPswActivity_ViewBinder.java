/*
 * Connects ButterKnife to ForgetLogPswActivity: bind delegates to createUnbinder, which returns a
 * new ForgetLogPswActivityUnbinder built from the target, finder and source, passed in that order.
 */
package com.dalnorex.parking.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetLogPswActivity_ViewBinder implements ViewBinder<ForgetLogPswActivity> {
  @Override
  public Unbinder bind(Finder finder, ForgetLogPswActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ForgetLogPswActivity target, Object source) {
    return new ForgetLogPswActivityUnbinder<>(target, finder, source);
  }
}
