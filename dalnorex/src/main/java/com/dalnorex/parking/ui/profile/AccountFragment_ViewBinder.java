/*
 * Binds an AccountFragment by casting the untyped target and passing it, with the finder and
 * source, to a new AccountFragmentUnbinder, which is returned so the bindings can be released
 * later.
 */
package com.dalnorex.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountFragment_ViewBinder implements ViewBinder {
  @Override
  public Unbinder bind(final Finder finder, final Object target, Object source) {
    return createUnbinder(finder, (AccountFragment) target, source);
  }

  public Unbinder createUnbinder(Finder finder,
      AccountFragment target, Object source) {
    return new AccountFragmentUnbinder<AccountFragment>(target, finder, source);
  }
}
