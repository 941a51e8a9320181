/*
 * Builds the ButterKnife binding object for FunctionFragment, passing the finder, target and
 * source to FunctionFragment_ViewBinding.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FunctionFragment_ViewBinder implements ViewBinder<FunctionFragment> {
  @Override
  public Unbinder bind(Finder finder, FunctionFragment target, Object source) {
    return new FunctionFragment_ViewBinding<>(target, finder, source);
  }
}
