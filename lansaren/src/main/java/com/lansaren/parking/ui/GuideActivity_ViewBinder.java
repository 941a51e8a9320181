/*
 * Binder that ButterKnife uses for GuideActivity. bind wraps the target, finder and source in a
 * new GuideActivity_ViewBinding and returns it as the Unbinder.
 */
package com.lansaren.parking.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuideActivity_ViewBinder implements ViewBinder<GuideActivity> {
  @Override
  public Unbinder bind(Finder finder, GuideActivity target, Object source) {
    return new GuideActivity_ViewBinding<>(target, finder, source);
  }
}
