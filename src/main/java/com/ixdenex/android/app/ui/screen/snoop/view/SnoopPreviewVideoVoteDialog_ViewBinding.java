/*
 * Binds the vote dialog's views and click handlers to an inflated layout, and removes those
 * bindings again. The constructor finds each view by id and fails if it is missing, assigns the
 * five views and the send button to the dialog's fields, and routes three clicks to the dialog's
 * handlers. It keeps the three clickable views so that unbind can detach their listeners.
 * DebouncingOnClickListener ignores repeated clicks that arrive in quick succession.
 */
package com.ixdenex.android.app.ui.screen.snoop.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;

public class SnoopPreviewVideoVoteDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private SnoopPreviewVideoVoteDialog target;

  private View sendView;

  private View closeView;

  private View outsideView;

  public SnoopPreviewVideoVoteDialog_ViewBinding(SnoopPreviewVideoVoteDialog target, View source) {
    this.target = target;

    View view;
    target.subheaderLabel = Utils.findRequiredViewAsType(source, R.id.label_subheader, "field 'subheaderLabel'", TextView.class);
    target.chanceSubheaderLabel = Utils.findRequiredViewAsType(source, R.id.label_chance_subheader, "field 'chanceSubheaderLabel'", TextView.class);
    target.chanceValueLabel = Utils.findRequiredViewAsType(source, R.id.label_chance_value, "field 'chanceValueLabel'", TextView.class);
    target.kashValueLabel = Utils.findRequiredViewAsType(source, R.id.label_kash_value, "field 'kashValueLabel'", TextView.class);
    target.voteView = Utils.findRequiredViewAsType(source, R.id.panel_vote, "field 'voteView'", SnoopVoteView.class);
    // The send view is both a field on the dialog and a click target. The close and outside views
    // below are click targets only.
    view = Utils.findRequiredView(source, R.id.action_send, "field 'sendButton' and method 'onVoteClicked'");
    target.sendButton = view;
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_empty_panel, "method 'onOutsideClicked'");
    outsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOutsideClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SnoopPreviewVideoVoteDialog target = this.target;
    // unbind works once. A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subheaderLabel = null;
    target.chanceSubheaderLabel = null;
    target.chanceValueLabel = null;
    target.kashValueLabel = null;
    target.voteView = null;
    target.sendButton = null;

    // Removing the listeners stops the views from keeping a reference to the dialog after
    // unbinding.
    sendView.setOnClickListener(null);
    sendView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    outsideView.setOnClickListener(null);
    outsideView = null;
  }
}
