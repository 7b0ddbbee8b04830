/*
 * Connects a MailConfirmationDialog's message label and two buttons once its view exists. The
 * constructor looks up each view, assigns the label field, and routes clicks to openMail and ok.
 * unbind later reverses each of these steps and may run only once.
 */
package com.ixdenex.android.app.ui.screen.confirmmail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class MailConfirmationDialog_ViewBinding implements Unbinder {
  private MailConfirmationDialog target;

  private View openMailView;

  private View okView;

  /**
   * Each lookup throws if its id is missing from source, so the layout must contain all three ids.
   */
  public MailConfirmationDialog_ViewBinding(final MailConfirmationDialog target, View source) {
    this.target = target;

    View view;
    target.labelMessage = Utils.findRequiredViewAsType(source, R.id.label_message, "field 'labelMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_open_mail, "method 'openMail'");
    openMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMail();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_ok, "method 'ok'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes any second unbind throw here.
    MailConfirmationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelMessage = null;

    openMailView.setOnClickListener(null);
    openMailView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
