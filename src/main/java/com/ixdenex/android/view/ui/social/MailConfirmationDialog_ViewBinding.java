/*
 * Binds MailConfirmationDialog's message label and wires its open-mail and OK buttons to openMail
 * and ok through debouncing click listeners. unbind clears the label, detaches both listeners and
 * throws IllegalStateException if called a second time.
 */
package com.ixdenex.android.view.ui.social;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class MailConfirmationDialog_ViewBinding<T extends MailConfirmationDialog> implements Unbinder {
  protected T target;

  private View openMailView;

  private View okView;

  public MailConfirmationDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The label has no click handler, so it is assigned directly and not kept for unbind.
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
    T target = this.target;
    // target doubles as the released flag: unbind sets it to null last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.labelMessage = null;

    openMailView.setOnClickListener(null);
    openMailView = null;
    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
