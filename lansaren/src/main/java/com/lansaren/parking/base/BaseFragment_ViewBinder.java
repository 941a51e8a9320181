/*
 * Butter Knife binder for BaseFragment: bind delegates to createUnbinder, which returns a
 * FragmentUnbinder built from the target, finder and source.
 */
package com.lansaren.parking.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BaseFragment_ViewBinder implements ViewBinder<BaseFragment> {
  @Override
  public Unbinder bind(Finder finder, BaseFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaseFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}
