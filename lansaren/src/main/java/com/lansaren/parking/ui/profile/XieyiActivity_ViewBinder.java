/*
 * Binds XieyiActivity's annotated WebView by returning an XieyiActivity_ViewBinding built from
 * target, finder and source.
 */
package com.lansaren.parking.ui.profile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class XieyiActivity_ViewBinder implements ViewBinder<XieyiActivity> {
  @Override
  public Unbinder bind(Finder finder, XieyiActivity target, Object source) {
    return new XieyiActivity_ViewBinding<>(target, finder, source);
  }
}
