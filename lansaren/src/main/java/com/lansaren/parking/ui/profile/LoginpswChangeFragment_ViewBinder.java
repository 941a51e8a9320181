/*
 * Builds the ButterKnife binding object for LoginpswChangeFragment, passing the finder, target and
 * source straight to LoginpswChangeFragment_ViewBinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginpswChangeFragment_ViewBinder implements ViewBinder<LoginpswChangeFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginpswChangeFragment target, Object source) {
    return new LoginpswChangeFragment_ViewBinding<>(target, finder, source);
  }
}
