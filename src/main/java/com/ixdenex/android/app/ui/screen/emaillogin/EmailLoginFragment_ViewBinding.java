/*
 * Connects the inflated layout to an EmailLoginFragment: the constructor looks up each view by id,
 * stores the ones the fragment uses in its fields, and attaches listeners that forward editor
 * actions and clicks to the fragment's handlers. Every view with a listener is also kept in a
 * private field so unbind can detach the listener later. unbind clears the fragment's fields and
 * these references, and a second call throws because the target is already null.
 */
package com.ixdenex.android.app.ui.screen.emaillogin;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EmailLoginFragment_ViewBinding implements Unbinder {
  private EmailLoginFragment target;

  private View fieldMailView;

  private View fieldPasswordView;

  private View iconShowPasswordView;

  private View actionLoginView;

  private View actionConnectView;

  private View iconActionBackView;

  private View actionForgotPasswordView;

  public EmailLoginFragment_ViewBinding(final EmailLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every
    // bound id must exist in the screen layout.
    target.actionBar = Utils.findRequiredView(source, R.id.panel_action_bar, "field 'actionBar'");
    view = Utils.findRequiredView(source, R.id.field_mail, "field 'fieldMail' and method 'onEmailFieldActionReceived'");
    target.fieldMail = Utils.castView(view, R.id.field_mail, "field 'fieldMail'", EditText.class);
    // This reference exists only so unbind can remove the listener; the fragment's own field is
    // cleared separately.
    fieldMailView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the action id and key event are forwarded, and the handler's boolean decides
        // whether the action counts as consumed.
        return target.onEmailFieldActionReceived(actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.field_password, "field 'fieldPassword' and method 'onPasswordFieldActionReceived'");
    target.fieldPassword = Utils.castView(view, R.id.field_password, "field 'fieldPassword'", EditText.class);
    fieldPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onPasswordFieldActionReceived(actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_show_password, "field 'iconShowPassword' and method 'onShowPasswordClicked'");
    target.iconShowPassword = view;
    iconShowPasswordView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPasswordClicked();
      }
    });
    // The login, connect, back and forgot-password buttons have no fragment field; only the
    // listener and the view kept for unbind are set up.
    view = Utils.findRequiredView(source, R.id.action_login, "method 'onLoginClicked'");
    actionLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_connect, "method 'onConnectToFacebookClicked'");
    actionConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectToFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    iconActionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_forgot_password, "method 'onForgotPasswordClicked'");
    actionForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoginFragment target = this.target;
    // target is set to null straight after this check, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the fragment from holding views from a destroyed layout.
    target.actionBar = null;
    target.fieldMail = null;
    target.fieldPassword = null;
    target.iconShowPassword = null;

    ((TextView) fieldMailView).setOnEditorActionListener(null);
    fieldMailView = null;
    ((TextView) fieldPasswordView).setOnEditorActionListener(null);
    fieldPasswordView = null;
    iconShowPasswordView.setOnClickListener(null);
    iconShowPasswordView = null;
    actionLoginView.setOnClickListener(null);
    actionLoginView = null;
    actionConnectView.setOnClickListener(null);
    actionConnectView = null;
    iconActionBackView.setOnClickListener(null);
    iconActionBackView = null;
    actionForgotPasswordView.setOnClickListener(null);
    actionForgotPasswordView = null;
  }
}
