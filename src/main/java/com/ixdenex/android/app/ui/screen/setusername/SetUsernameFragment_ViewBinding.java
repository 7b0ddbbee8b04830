/*
 * Connects SetUsernameFragment to its inflated layout. The constructor finds the app bar, username
 * field, suggestion icon, back icon and login button by id. It stores the first three in fragment
 * fields and gives the last three click listeners, each holding this binding and the fragment.
 * unbind nulls target first and then the fragment fields and every listener, so a second call
 * fails the null check with IllegalStateException.
 */
package com.ixdenex.android.app.ui.screen.setusername;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldView;

public class SetUsernameFragment_ViewBinding implements Unbinder {
  private SetUsernameFragment target;

  private View loginButton;

  private View suggestionButton;

  private View backButton;

  public SetUsernameFragment_ViewBinding(final SetUsernameFragment target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
    target.fieldUsername = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'fieldUsername'", LMSuggestedValueTextFieldView.class);
    // The suggestion icon is both a bound field and a click target, so the same view is stored in
    // the fragment and in suggestionButton.
    view = Utils.findRequiredView(source, R.id.icon_username_suggestion, "field 'iconSuggestUsername' and method 'onShowUsernameSuggestionClicked'");
    target.iconSuggestUsername = view;
    suggestionButton = view;
    view.setOnClickListener(new SuggestionClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new BackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.action_login, "method 'onLoginClicked'");
    loginButton = view;
    view.setOnClickListener(new LoginClickListener(this, target));
  }

  @Override
  public void unbind() {
    SetUsernameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.fieldUsername = null;
    target.iconSuggestUsername = null;

    suggestionButton.setOnClickListener(null);
    suggestionButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
