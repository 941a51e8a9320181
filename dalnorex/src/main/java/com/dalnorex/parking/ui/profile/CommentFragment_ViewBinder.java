/*
 * Binds a CommentFragment by casting the untyped target and handing it, with the finder and
 * source, to a new CommentFragmentUnbinder, which is returned so the bindings can be released
 * later.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (CommentFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      CommentFragment target, Object source) {
    return new CommentFragmentUnbinder<CommentFragment>(target, finder, source);
  }
}
