/*
 * Butter Knife binder for UpDriverslicenseActivity that returns a new
 * UpDriverslicenseActivityUnbinder built from the target, finder and source on each call.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpDriverslicenseActivity_ViewBinder implements ViewBinder<UpDriverslicenseActivity> {
  @Override
  public Unbinder bind(Finder finder, UpDriverslicenseActivity target, Object source) {
    return new UpDriverslicenseActivityUnbinder<>(target, finder, source);
  }
}
