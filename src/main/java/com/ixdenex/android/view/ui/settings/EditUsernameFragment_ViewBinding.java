/*
 * Connects an EditUsernameFragment to its views. The username field and error label are found by
 * id under source and stored in the fragment, and the confirm and back icons get debounced
 * listeners that call update and back. unbind clears those fields, removes both listeners and
 * drops the fragment, and a second unbind throws.
 */
package com.ixdenex.android.view.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EditUsernameFragment_ViewBinding<T extends EditUsernameFragment> implements Unbinder {
  protected T target;

  private View viewConfirm;

  private View viewBack;

  public EditUsernameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fieldUsername = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'fieldUsername'", EditText.class);
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'update'");
    target.actionConfirm = view;
    viewConfirm = view;
    // Debouncing keeps a quick double tap from starting two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
    viewBack = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldUsername = null;
    target.labelErrorMessage = null;
    target.actionConfirm = null;

    // Listeners are removed through the views kept here, because the back icon has no field on the
    // fragment.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
