/*
 * Binds a CarFragment by casting the untyped target and handing it, with the finder and source, to
 * a new CarFragmentUnbinder, which is returned so the bindings can be released.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CarFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (CarFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder, CarFragment target,
      Object source) {
    return new CarFragmentUnbinder<CarFragment>(target, finder, source);
  }
}
