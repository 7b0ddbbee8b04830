/*
 * Connects ForgotPasswordFragment's annotated fields and click handlers to the views of its
 * layout. The constructor finds each required view in source, casts it to the field's type and
 * installs a DebouncingOnClickListener that forwards clicks to the fragment. Views with click
 * handlers are kept so unbind can detach their listeners. unbind nulls every bound field and
 * listener and may run only once; a second call throws IllegalStateException.
 */
package com.ixdenex.android.view.ui.social;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  protected T target;

  private View fieldMailView;

  private View actionConfirmView;

  private View actionSignUpView;

  private View backButtonView;

  public ForgotPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from source. The
    // description names both the field and the handler the view serves.
    view = Utils.findRequiredView(source, R.id.field_mail, "field 'fieldMail' and method 'showKeyboard'");
    target.fieldMail = Utils.castView(view, R.id.field_mail, "field 'fieldMail'", EditText.class);
    fieldMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_confirm, "field 'actionConfirm' and method 'recoverPassword'");
    target.actionConfirm = Utils.castView(view, R.id.action_confirm, "field 'actionConfirm'", Button.class);
    actionConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverPassword();
      }
    });
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
    // Looked up as a plain View with no cast, matching the field's declared type.
    target.panelProgress = Utils.findRequiredView(source, R.id.panel_progress, "field 'panelProgress'");
    view = Utils.findRequiredView(source, R.id.action_signup, "field 'actionSignUp' and method 'toSignUp'");
    target.actionSignUp = Utils.castView(view, R.id.action_signup, "field 'actionSignUp'", TextView.class);
    actionSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSignUp();
      }
    });
    // The back icon has only a click handler and no field, so only its view is tracked for unbind.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldMail = null;
    target.actionConfirm = null;
    target.labelErrorMessage = null;
    target.progressLoading = null;
    target.panelProgress = null;
    target.actionSignUp = null;

    fieldMailView.setOnClickListener(null);
    fieldMailView = null;
    actionConfirmView.setOnClickListener(null);
    actionConfirmView = null;
    actionSignUpView.setOnClickListener(null);
    actionSignUpView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
