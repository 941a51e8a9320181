/*
 * ButterKnife binder for ParktmudidiActivity: bind delegates to createUnbinder, which returns a
 * ParktmudidiActivityUnbinder built from the target, finder and source.
 */
package com.lansaren.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParktmudidiActivity_ViewBinder implements ViewBinder<ParktmudidiActivity> {
  @Override
  public Unbinder bind(Finder finder, ParktmudidiActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, ParktmudidiActivity target, Object source) {
    return new ParktmudidiActivityUnbinder<>(target, finder, source);
  }
}
