/*
 * Lets ButterKnife bind a ForgetLogPswActivity by passing the finder, activity and view source
 * into a new ForgetLogPswActivity_Unbinder and returning it.
 */
package com.lansaren.parking.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetLogPswActivity_ViewBinder implements ViewBinder<ForgetLogPswActivity> {
  @Override
  public Unbinder bind(Finder finder, ForgetLogPswActivity target, Object source) {
    return new ForgetLogPswActivity_Unbinder<>(target, finder, source);
  }
}
