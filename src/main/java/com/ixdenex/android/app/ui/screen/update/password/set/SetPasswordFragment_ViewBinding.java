/*
 * Binds SetPasswordFragment's two password fields, toolbar and three clickable views after
 * inflation. Clicks on the two show-password icons and the proceed action go to their fragment
 * handlers through debounced listeners. The two icons are kept both as fragment fields and in
 * private fields, while the proceed view is kept only privately, for unbind. unbind clears all
 * five fragment fields and three listeners and throws if called again.
 */
package com.ixdenex.android.app.ui.screen.update.password.set;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SetPasswordFragment_ViewBinding implements Unbinder {
  private SetPasswordFragment target;

  private View showPasswordView;

  private View showRepeatPasswordView;

  private View proceedView;

  public SetPasswordFragment_ViewBinding(final SetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or its view is not of the requested class, so the
    // layout must provide all six ids.
    target.fieldPassword = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'fieldPassword'", EditText.class);
    target.fieldRepeatPassword = Utils.findRequiredViewAsType(source, R.id.field_repeat_password, "field 'fieldRepeatPassword'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.icon_show_password, "field 'iconShowPassword' and method 'onShowPasswordClicked'");
    target.iconShowPassword = view;
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_show_repeat_password, "field 'iconShowRepeatPassword' and method 'onShowRepeatPasswordClicked'");
    target.iconShowRepeatPassword = view;
    showRepeatPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowRepeatPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_proceed, "method 'onProceedClicked'");
    proceedView = view;
    // A second click arriving before the main thread re-enables debounced clicks is ignored. This
    // keeps a rapid double tap from calling onProceedClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordFragment target = this.target;
    // Reading this.target into a local first lets the method null the field and still clear the
    // fragment's views. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldPassword = null;
    target.fieldRepeatPassword = null;
    target.toolbar = null;
    target.iconShowPassword = null;
    target.iconShowRepeatPassword = null;

    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    showRepeatPasswordView.setOnClickListener(null);
    showRepeatPasswordView = null;
    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
