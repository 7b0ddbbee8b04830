/*
 * Binds the tutorial ImageView into SnapVideoDialog and routes the OK and back clicks to
 * startSnapchat and doneWatching. unbind clears the field and both listeners, and throws if it is
 * called a second time.
 */
package com.ixdenex.android.view.ui.share;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SnapVideoDialog_ViewBinding implements Unbinder {
  private SnapVideoDialog target;

  private View okView;

  private View backView;

  public SnapVideoDialog_ViewBinding(final SnapVideoDialog target, View source) {
    this.target = target;

    View view;
    // onboardView is set before onCreateView's sizing code runs, because ButterKnife.bind comes
    // first there.
    target.onboardView = Utils.findRequiredViewAsType(source, R.id.image_tutorial, "field 'onboardView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.action_ok, "method 'startSnapchat'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startSnapchat();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_action_back, "method 'doneWatching'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doneWatching();
      }
    });
  }

  @Override
  public void unbind() {
    SnapVideoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field together with both listeners leaves no reference from the views or this
    // object back to the dialog.
    target.onboardView = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
