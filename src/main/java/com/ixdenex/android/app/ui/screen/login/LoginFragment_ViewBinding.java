/*
 * Connects LoginFragment to its inflated layout. The constructor looks up four views by id, stores
 * three of them into the fragment's fields, and attaches debouncing click listeners that forward
 * to the fragment's handlers. It keeps each clicked view so unbind can detach it. unbind reverses
 * all of this once; a second call throws because target has been nulled.
 */
package com.ixdenex.android.app.ui.screen.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMVideoView;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View actionLoginView;

  private View actionSignupView;

  private View connectButtonView;

  private View skipButtonView;

  /**
   * Each lookup fails, using the given description, if its id is absent from source, so the layout
   * must contain all four ids.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.action_login, "field 'actionLogin' and method 'onLoginClicked'");
    target.actionLogin = Utils.castView(view, R.id.action_login, "field 'actionLogin'", TextView.class);
    actionLoginView = view;
    // The debouncing listener drops rapid repeat taps, so one tap triggers one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_signup, "field 'actionSignup' and method 'onEmailSignupClicked'");
    target.actionSignup = Utils.castView(view, R.id.action_signup, "field 'actionSignup'", TextView.class);
    actionSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailSignupClicked();
      }
    });
    target.vidBackground = Utils.findRequiredViewAsType(source, R.id.video_background, "field 'vidBackground'", LMVideoView.class);
    // Connect and skip need only listeners, not fields, so their views are kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.action_connect, "method 'onConnectToFacebookClicked'");
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectToFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_skip, "method 'onSkipClicked'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target doubles as the bound flag. Clearing it first makes any later unbind fail instead of
    // clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionLogin = null;
    target.actionSignup = null;
    target.vidBackground = null;

    // Listeners are removed so these views no longer call back into the fragment after unbinding.
    actionLoginView.setOnClickListener(null);
    actionLoginView = null;
    actionSignupView.setOnClickListener(null);
    actionSignupView = null;
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
