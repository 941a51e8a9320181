/*
 * Lets ButterKnife bind UserServiceFragment by creating a UserServiceFragment_ViewBinding from
 * target, finder and source and returning it as the Unbinder.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserServiceFragment_ViewBinder implements ViewBinder<UserServiceFragment> {
  @Override
  public Unbinder bind(Finder finder, UserServiceFragment target, Object source) {
    return new UserServiceFragment_ViewBinding<>(target, finder, source);
  }
}
