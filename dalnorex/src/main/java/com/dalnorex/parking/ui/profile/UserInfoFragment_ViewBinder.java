/*
 * Lets ButterKnife bind UserInfoFragment by returning a new UserInfoFragment_ViewBinding, built
 * from target, finder and source, as its Unbinder.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoFragment_ViewBinder implements ViewBinder<UserInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, UserInfoFragment target, Object source) {
    return new UserInfoFragment_ViewBinding<>(target, finder, source);
  }
}
