/*
 * Butter Knife binder that finds the pager by id in the source view, assigns it to the activity's
 * lmViewPager field, and clears that field on unbind.
 */
package com.ixdenex.android.app.ui.screen.abstrct;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.lmViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'lmViewPager'", LMViewPager.class);
  }

  @Override
  public void unbind() {
    DebugActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lmViewPager = null;
  }
}
