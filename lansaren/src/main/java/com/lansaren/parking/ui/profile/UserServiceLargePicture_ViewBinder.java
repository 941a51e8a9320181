/*
 * ButterKnife entry point for UserServiceLargePicture. bind returns a new
 * UserServiceLargePicture_ViewBinding as the target's Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserServiceLargePicture_ViewBinder implements ViewBinder<UserServiceLargePicture> {
  @Override
  public Unbinder bind(Finder finder, UserServiceLargePicture target, Object source) {
    return new UserServiceLargePicture_ViewBinding<>(target, finder, source);
  }
}
