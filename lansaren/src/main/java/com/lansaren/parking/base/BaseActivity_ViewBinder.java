/*
 * Butter Knife binder for BaseActivity: bind hands its arguments to createUnbinder, which returns
 * an ActivityUnbinder built from the target, finder and source.
 */
package com.lansaren.parking.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaseActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
