/*
 * Butter Knife binder for RegisterActivity. bind delegates to bindActivity, which builds a
 * RegisterActivity_ViewBinding for the target and returns it as the Unbinder.
 */
package com.lansaren.parking.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<RegisterActivity>(target, finder, source);
  }
}
