/*
 * ButterKnife entry point for UserServiceActivity. bind returns a new
 * UserServiceActivity_ViewBinding as the target's Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserServiceActivity_ViewBinder implements ViewBinder<UserServiceActivity> {
  @Override
  public Unbinder bind(Finder finder, UserServiceActivity target, Object source) {
    return new UserServiceActivity_ViewBinding<>(target, finder, source);
  }
}
