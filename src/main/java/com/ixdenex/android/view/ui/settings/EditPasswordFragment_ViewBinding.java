/*
 * Connects an EditPasswordFragment to its views. The current, new and repeat fields and the error
 * label are looked up by id under source and stored in the fragment. The confirm and back icons
 * get debounced click listeners that call update and back. The constructor fails on the first id
 * missing from source, naming the field or method in its message. The listener views are kept here
 * so unbind can detach them.
 */
package com.ixdenex.android.view.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EditPasswordFragment_ViewBinding<T extends EditPasswordFragment> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewConfirm;

  public EditPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fieldCurrentPassword = Utils.findRequiredViewAsType(source, R.id.field_current, "field 'fieldCurrentPassword'", EditText.class);
    target.fieldNewPassword = Utils.findRequiredViewAsType(source, R.id.field_new, "field 'fieldNewPassword'", EditText.class);
    target.fieldRepeatPassword = Utils.findRequiredViewAsType(source, R.id.field_repeat, "field 'fieldRepeatPassword'", EditText.class);
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    // The confirm icon is stored in the fragment as actionConfirm and here as viewConfirm: one
    // reference for enabling it, one for unbinding.
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'update'");
    target.actionConfirm = view;
    viewConfirm = view;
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
    // Only one unbind is allowed, since target becomes null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldCurrentPassword = null;
    target.fieldNewPassword = null;
    target.fieldRepeatPassword = null;
    target.labelErrorMessage = null;
    target.actionConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
