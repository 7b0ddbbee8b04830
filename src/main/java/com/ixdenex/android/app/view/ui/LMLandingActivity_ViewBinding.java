/*
 * Finds the landing pager by id in a root view and stores it in the activity's pager field,
 * failing if the view is missing or is not an LMViewPager. unbind clears the field and may run
 * only once.
 */
package com.ixdenex.android.app.view.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class LMLandingActivity_ViewBinding<T extends LMLandingActivity> implements Unbinder {
  protected T target;

  public LMLandingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pager'", LMViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager = null;

    this.target = null;
  }
}
