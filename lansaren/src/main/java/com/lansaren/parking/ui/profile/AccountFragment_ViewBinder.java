/*
 * Connects ButterKnife to AccountFragment. bind forwards to bindViews, which wraps the target,
 * finder and source in an AccountFragmentBinding returned as the Unbinder.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountFragment_ViewBinder
  implements ViewBinder<AccountFragment>
{

  @Override
  public Unbinder bind(Finder finder, AccountFragment target, Object source)
  {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, final AccountFragment target,
      Object source) {
    return new AccountFragmentBinding<>(target, finder, source);
  }


}
