/*
 * Connects UpdateCaptionFragment to its inflated layout. The constructor looks up the app bar, the
 * about field and the confirm and back icons in the source view, stores them on the fragment and
 * attaches click listeners, and unbind reverses each of these steps. If an id is missing from the
 * layout, Utils.findRequiredView throws an exception that names the described field or method.
 */
package com.ixdenex.android.app.ui.screen.update.caption;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class UpdateCaptionFragment_ViewBinding implements Unbinder {
  private UpdateCaptionFragment target;

  private View confirmView;

  private View backView;

  public UpdateCaptionFragment_ViewBinding(final UpdateCaptionFragment target, View source) {
    this.target = target;

    target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
    target.fieldAboutMe = Utils.findRequiredViewAsType(source, R.id.field_about, "field 'fieldAboutMe'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'onConfirmClicked'");
    target.actionConfirm = view;
    confirmView = view;
    view.setOnClickListener(new ConfirmClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @Override
  public void unbind() {
    UpdateCaptionFragment target = this.target;
    // A second unbind call is rejected because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.fieldAboutMe = null;
    target.actionConfirm = null;

    // Listeners are removed so that the views no longer reference this binding or the fragment
    // after unbinding.
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
