/*
 * Binds an AddCarActivity by casting the untyped target and handing it, with the finder and
 * source, to a new AddCarActivityUnbinder, which is returned so the bindings can be released.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCarActivity_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (AddCarActivity) target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      AddCarActivity target, Object source) {
    return new AddCarActivityUnbinder<AddCarActivity>(target, finder, source);
  }
}
