/*
 * Connects ForgotPasswordFragment's annotated fields and handlers to views in its inflated layout,
 * in the form ButterKnife uses. The constructor looks up each required view by id, assigns the
 * typed fields on the fragment, and installs listeners that forward to the fragment's methods. It
 * keeps the views that have listeners so that unbind can detach them and null every field. unbind
 * may run only once per binding.
 */
package com.ixdenex.android.app.ui.screen.forgotpassword;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the binding as already released.
   */
  private ForgotPasswordFragment target;

  private View fieldMailView;

  private View actionConfirmView;

  private View backIconView;

  /**
   * Each required lookup throws if its id is absent from source, so the layout must contain all
   * four ids used here.
   */
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    target.panelActionBar = Utils.findRequiredViewAsType(source, R.id.panel_action_bar, "field 'panelActionBar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.field_mail, "field 'fieldMail' and method 'onEmailFieldActionReceived'");
    target.fieldMail = Utils.castView(view, R.id.field_mail, "field 'fieldMail'", EditText.class);
    fieldMailView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Passes the fragment's result straight back, so its false return lets the default editor
        // action run.
        return target.onEmailFieldActionReceived(actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_confirm, "field 'actionConfirm' and method 'onConfirmClicked'");
    target.actionConfirm = Utils.castView(view, R.id.action_confirm, "field 'actionConfirm'", Button.class);
    actionConfirmView = view;
    // The debouncing listener drops a repeat tap that arrives before the main thread has processed
    // the previous one, so a quick double tap calls onConfirmClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClicked();
      }
    });
    // The back icon has no field on the fragment; only its click is bound, and the view is kept
    // just so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelActionBar = null;
    target.fieldMail = null;
    target.actionConfirm = null;

    ((TextView) fieldMailView).setOnEditorActionListener(null);
    fieldMailView = null;
    actionConfirmView.setOnClickListener(null);
    actionConfirmView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
