/*
 * ButterKnife entry point for UserServiceFragment. bind returns a new
 * UserServiceFragment_ViewBinding as the target's Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserServiceFragment_ViewBinder implements ViewBinder<UserServiceFragment> {
  @Override
  public Unbinder bind(Finder finder, UserServiceFragment target, Object source) {
    return new UserServiceFragment_ViewBinding<>(target, finder, source);
  }
}
