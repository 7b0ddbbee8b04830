/*
 * Looks up the header holder's title text and select button by id and stores them in the holder's
 * fields. Unbind sets both back to null so the holder stops referencing the row views.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class FindUserListAdapter$FacebookContactHeaderHolder_ViewBinding implements Unbinder {
  private FindUserListAdapter.FacebookContactHeaderHolder target;

  public FindUserListAdapter$FacebookContactHeaderHolder_ViewBinding(
      FindUserListAdapter.FacebookContactHeaderHolder target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'selectBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    FindUserListAdapter.FacebookContactHeaderHolder target = this.target;
    // The first unbind nulls target, so any later call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.selectBtn = null;
  }
}
