/*
 * Connects SignupFragment to its layout: the constructor looks each view up by id, stores it in
 * the fragment's fields, and attaches listeners that call back into the fragment. Clicks on the
 * show-password icon, the confirm button and the back icon go through debouncing listeners, and
 * the username editor action goes to fieldChange. unbind reverses all of this by nulling the
 * fragment's view fields and removing the listeners, and may be called only once.
 */
package com.ixdenex.android.view.ui.social;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SignupFragment_ViewBinding<T extends SignupFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * The four view fields below keep the listener-carrying views so unbind can detach their
   * listeners later.
   */
  private View actionConfirmView;

  private View iconPasswordView;

  private View fieldUsernameView;

  private View backView;

  public SignupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout, or has the wrong type, raises an error
    // here, naming the field in the message string.
    target.fieldEmail = Utils.findRequiredViewAsType(source, R.id.field_mail, "field 'fieldEmail'", EditText.class);
    target.fieldPassword = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'fieldPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.icon_show_password, "field 'iconPassword' and method 'togglePassword'");
    target.iconPassword = Utils.castView(view, R.id.icon_show_password, "field 'iconPassword'", ImageView.class);
    iconPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.togglePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.field_username, "field 'fieldUsername' and method 'fieldChange'");
    target.fieldUsername = Utils.castView(view, R.id.field_username, "field 'fieldUsername'", EditText.class);
    fieldUsernameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Passes the fragment's return value on, so returning false leaves the default editor
        // handling in place.
        return target.fieldChange(actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_confirm, "field 'actionConfirm' and method 'signup'");
    target.actionConfirm = Utils.castView(view, R.id.action_confirm, "field 'actionConfirm'", Button.class);
    actionConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.signup();
      }
    });
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
    target.panelProgress = Utils.findRequiredView(source, R.id.panel_progress, "field 'panelProgress'");
    // The back icon is bound only for its click method; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldEmail = null;
    target.fieldPassword = null;
    target.iconPassword = null;
    target.fieldUsername = null;
    target.actionConfirm = null;
    target.labelErrorMessage = null;
    target.progressLoading = null;
    target.panelProgress = null;

    iconPasswordView.setOnClickListener(null);
    iconPasswordView = null;
    ((TextView) fieldUsernameView).setOnEditorActionListener(null);
    fieldUsernameView = null;
    actionConfirmView.setOnClickListener(null);
    actionConfirmView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last so that any further unbind call is rejected by the check above.
    this.target = null;
  }
}
