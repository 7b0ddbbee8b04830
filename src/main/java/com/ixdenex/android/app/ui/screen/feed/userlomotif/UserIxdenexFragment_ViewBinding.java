/*
 * Assigns the fragment's three bound fields from views found under a root view and makes the back
 * icon call onBackClicked. unbind clears those fields and the click listener, and a second unbind
 * throws.
 */
package com.ixdenex.android.app.ui.screen.feed.userlomotif;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

public class UserIxdenexFragment_ViewBinding implements Unbinder {
  private UserIxdenexFragment target;

  private View viewIconActionBack;

  public UserIxdenexFragment_ViewBinding(final UserIxdenexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field in that
    // error.
    target.panelActionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'panelActionBar'");
    target.labelScreenTitle = Utils.findRequiredViewAsType(source, R.id.label_screen_title, "field 'labelScreenTitle'", TextView.class);
    target.videoUserIxdenex = Utils.findRequiredViewAsType(source, R.id.video_user_ixdenex, "field 'videoUserIxdenex'", LMFullscreenVideoView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    viewIconActionBack = view;
    // The kept reference lets unbind remove this listener later. The listener is given both this
    // binding and the fragment.
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind() {
    UserIxdenexFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelActionBar = null;
    target.labelScreenTitle = null;
    target.videoUserIxdenex = null;

    // Removing the listener drops its hold on this binding and the fragment.
    viewIconActionBack.setOnClickListener(null);
    viewIconActionBack = null;
  }
}
