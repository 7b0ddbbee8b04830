/*
 * Connects an EditEmailFragment to its views by id. The email field and error label go into the
 * fragment's fields, and the confirm and back icons get debounced listeners that call update and
 * back. Each required lookup fails with its description string if the id is missing under source.
 * unbind reverses this once, detaching both listeners and clearing the fragment's fields, and it
 * throws on a second call.
 */
package com.ixdenex.android.view.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EditEmailFragment_ViewBinding<T extends EditEmailFragment> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewConfirm;

  public EditEmailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fieldEmail = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'fieldEmail'", EditText.class);
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    // The confirm icon is both a bound field and a click target, so the same view is stored twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fieldEmail = null;
    target.labelErrorMessage = null;
    target.actionConfirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
