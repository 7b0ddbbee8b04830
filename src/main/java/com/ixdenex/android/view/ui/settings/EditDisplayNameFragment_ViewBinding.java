/*
 * Wires an EditDisplayNameFragment to its inflated views. The constructor looks up each required
 * view under source by id and stores it in the target's fields. It also attaches debounced click
 * listeners that call the target's update and back methods. The confirm and back views are kept
 * here as well, so that unbind can detach their listeners, clear the target's fields and drop the
 * target. unbind is meant to run once, after construction.
 */
package com.ixdenex.android.view.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EditDisplayNameFragment_ViewBinding<T extends EditDisplayNameFragment> implements Unbinder {
  protected T target;

  private View viewConfirm;

  private View viewBack;

  public EditDisplayNameFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fieldDisplayName = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'fieldDisplayName'", EditText.class);
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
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
    // target is set to null at the end of unbind, so a second call throws here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldDisplayName = null;
    target.labelErrorMessage = null;
    target.actionConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
