/*
 * Lets ButterKnife bind a SearchFragment: bind forwards its finder, target and source to
 * createUnbinder, which returns a new SearchFragmentUnbinder built from them in target, finder,
 * source order.
 */
package com.dalnorex.parking.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchFragment_ViewBinder implements ViewBinder<SearchFragment> {
  @Override
  public Unbinder bind(Finder finder, SearchFragment target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, SearchFragment target, Object source) {
    return new SearchFragmentUnbinder<>(target, finder, source);
  }
}
