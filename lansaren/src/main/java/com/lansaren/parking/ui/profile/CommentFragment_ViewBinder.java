/*
 * Builds the ButterKnife binding object for CommentFragment, passing the finder, target and source
 * to CommentFragment_ViewBinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentFragment_ViewBinder implements ViewBinder<CommentFragment> {
  @Override
  public Unbinder bind(Finder finder, CommentFragment target, Object source) {
    return new CommentFragment_ViewBinding<>(target, finder, source);
  }
}
