/*
 * Finds the change-password screen's views in the inflated layout, stores them in the fragment's
 * fields, and sends taps on six of them to fragment handlers; unbind reverses both steps. The
 * constructor runs once against the root view, and the fragment may use its view fields only after
 * that. Unbind runs once when that view goes away and leaves those fields null again. The six
 * clickable views are also kept in this object's own fields so their listeners can be removed,
 * even though two of them never get a fragment field.
 */
package com.ixdenex.android.app.ui.screen.update.password.change;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private ChangePasswordFragment target;

  private View showCurrentPasswordView;

  private View showNewPasswordView;

  private View showRepeatPasswordView;

  private View confirmView;

  private View forgotPasswordView;

  private View backView;

  /**
   * Each lookup throws if the id is missing, and each typed lookup also throws if the view is of
   * another class; the quoted text names the field or method in that error.
   */
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
    target.fieldCurrentPassword = Utils.findRequiredViewAsType(source, R.id.field_current, "field 'fieldCurrentPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icon_show_current, "field 'iconShowCurrentPassword' and method 'onShowPasswordClicked'");
    target.iconShowCurrentPassword = view;
    showCurrentPasswordView = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so taps landing together call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three eye icons call the same handler, so the fragment cannot tell from the call
        // which field's icon was tapped.
        target.onShowPasswordClicked();
      }
    });
    target.fieldNewPassword = Utils.findRequiredViewAsType(source, R.id.field_new, "field 'fieldNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icon_show_new, "field 'iconShowNewPassword' and method 'onShowPasswordClicked'");
    target.iconShowNewPassword = view;
    showNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordClicked();
      }
    });
    target.fieldRepeatPassword = Utils.findRequiredViewAsType(source, R.id.field_repeat, "field 'fieldRepeatPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icon_show_repeat, "field 'iconShowRepeatPassword' and method 'onShowPasswordClicked'");
    target.iconShowRepeatPassword = view;
    showRepeatPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'onConfirmClicked'");
    target.actionConfirm = view;
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    // Only a listener is bound here and the fragment gets no field for this view, so this object's
    // field is the only reference kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.action_forgot_password, "method 'onForgotPasswordClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.fieldCurrentPassword = null;
    target.iconShowCurrentPassword = null;
    target.fieldNewPassword = null;
    target.iconShowNewPassword = null;
    target.fieldRepeatPassword = null;
    target.iconShowRepeatPassword = null;
    target.actionConfirm = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    showCurrentPasswordView.setOnClickListener(null);
    showCurrentPasswordView = null;
    showNewPasswordView.setOnClickListener(null);
    showNewPasswordView = null;
    showRepeatPasswordView.setOnClickListener(null);
    showRepeatPasswordView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
