/*
 * Finds the placeholder row's two find-friends buttons as plain Views, with no type check, and
 * assigns them to the holder. Unbind nulls them both.
 */
package com.ixdenex.android.app.ui.screen.finduser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class FindUserListAdapter$FacebookContactPlaceholderHolder_ViewBinding implements Unbinder {
  private FindUserListAdapter.FacebookContactPlaceholderHolder target;

  public FindUserListAdapter$FacebookContactPlaceholderHolder_ViewBinding(
      FindUserListAdapter.FacebookContactPlaceholderHolder target, View source) {
    this.target = target;

    target.facebookButton = Utils.findRequiredView(source, R.id.button_find_facebook_friends, "field 'facebookButton'");
    target.contactButton = Utils.findRequiredView(source, R.id.button_find_contact_friends, "field 'contactButton'");
  }

  @Override
  public void unbind() {
    FindUserListAdapter.FacebookContactPlaceholderHolder target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookButton = null;
    target.contactButton = null;
  }
}
