/*
 * Butter Knife entry point for UserInfoActivity: bind passes target, finder and source to
 * UserInfoActivity_ViewBinding and returns it as the Unbinder.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class UserInfoActivity_ViewBinder implements ViewBinder<UserInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, UserInfoActivity target, Object source) {
    return new UserInfoActivity_ViewBinding<>(target, finder, source);
  }

}
