/*
 * Binds EditAboutMeFragment's text field, error label and confirm button, and wires debounced
 * clicks: confirm calls update, back calls back. The two clicked views are held here so unbind can
 * detach their listeners. unbind clears the fragment's fields and then target, so a second call
 * throws IllegalStateException.
 */
package com.ixdenex.android.view.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class EditAboutMeFragment_ViewBinding<T extends EditAboutMeFragment> implements Unbinder {
  protected T target;

  private View actionConfirmView;

  private View actionBackView;

  public EditAboutMeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with the given description if the id is missing from the inflated
    // layout.
    target.fieldAboutMe = Utils.findRequiredViewAsType(source, R.id.field_about, "field 'fieldAboutMe'", EditText.class);
    target.labelErrorMessage = Utils.findRequiredViewAsType(source, R.id.label_error_message, "field 'labelErrorMessage'", TextView.class);
    // The confirm view is both stored in actionConfirm and wired to update.
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'update'");
    target.actionConfirm = view;
    actionConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // The back icon has no field on the fragment; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'back'");
    actionBackView = view;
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

    target.fieldAboutMe = null;
    target.labelErrorMessage = null;
    target.actionConfirm = null;

    // Listeners are removed so the views no longer call into the released fragment.
    actionConfirmView.setOnClickListener(null);
    actionConfirmView = null;
    actionBackView.setOnClickListener(null);
    actionBackView = null;

    this.target = null;
  }
}
