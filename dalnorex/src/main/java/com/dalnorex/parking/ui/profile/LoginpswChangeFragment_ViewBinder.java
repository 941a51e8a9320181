/*
 * Creates a LoginpswChangeFragmentBinding from the target, finder and source, and returns it as
 * the Unbinder that later releases those bindings.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginpswChangeFragment_ViewBinder implements ViewBinder<LoginpswChangeFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginpswChangeFragment target, Object source) {
    return new LoginpswChangeFragmentBinding<>(target, finder, source);
  }
}
