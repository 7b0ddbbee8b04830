/*
 * Binds the username screen's app bar, text panel and confirm icon into the fragment and sends
 * confirm and back taps to its handlers; unbind clears those fields and both listeners.
 */
package com.ixdenex.android.app.ui.screen.update.username;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSuggestedValueTextFieldPanel;

public class UpdateUsernameFragment_ViewBinding implements Unbinder {
  private UpdateUsernameFragment target;

  private View confirmView;

  /**
   * Kept only here, since the fragment has no field for the back icon; unbind needs it to remove
   * the listener.
   */
  private View backView;

  public UpdateUsernameFragment_ViewBinding(final UpdateUsernameFragment target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredView(source, R.id.appbar, "field 'actionBar'");
    // Throws if the view under this id is not the suggestion panel class.
    target.fieldUsername = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'fieldUsername'", LMSuggestedValueTextFieldPanel.class);
    view = Utils.findRequiredView(source, R.id.icon_action_confirm, "field 'actionConfirm' and method 'onConfirmClicked'");
    target.actionConfirm = view;
    confirmView = view;
    // Debounced, so confirm taps that land together start validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateUsernameFragment target = this.target;
    // A second call throws; after the first call the fragment's three view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.fieldUsername = null;
    target.actionConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
