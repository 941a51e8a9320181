/*
 * Gives ButterKnife the binder for RegisterActivity. bind wraps target, finder and source in a
 * RegisterActivity_ViewBinding and returns it as the Unbinder.
 */
package com.dalnorex.parking.ui.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}
