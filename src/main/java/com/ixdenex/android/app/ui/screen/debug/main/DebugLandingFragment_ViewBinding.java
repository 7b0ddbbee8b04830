/*
 * Binds the fragment's option list by id and wires the back icon so a click calls
 * onBackIconClicked. Unbind releases both and may run only once.
 */
package com.ixdenex.android.app.ui.screen.debug.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMSimpleListView;

public class DebugLandingFragment_ViewBinding implements Unbinder {
  private DebugLandingFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View iconActionBackView;

  public DebugLandingFragment_ViewBinding(final DebugLandingFragment target, View source) {
    this.target = target;

    View view;
    target.debugOptionList = Utils.findRequiredViewAsType(source, R.id.debug_option_list, "field 'debugOptionList'", LMSimpleListView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackIconClicked'");
    iconActionBackView = view;
    // DebouncingOnClickListener routes accepted clicks to doClick, which forwards to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DebugLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.debugOptionList = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are
    // cleared.
    iconActionBackView.setOnClickListener(null);
    iconActionBackView = null;
  }
}
