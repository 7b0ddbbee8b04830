/*
 * Connects the fragment's display view, its refresh layout and the close button, all found by id
 * in the given source view, and clears them again on unbind.
 */
package com.ixdenex.android.app.ui.screen.snoop.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.screen.snoop.view.feed.LMSnoopPreviewVideoDisplayView;

public class SnoopPreviewVideoFragment_ViewBinding implements Unbinder {
  private SnoopPreviewVideoFragment target;

  private View closeView;

  public SnoopPreviewVideoFragment_ViewBinding(final SnoopPreviewVideoFragment target, View source) {
    this.target = target;

    View view;
    target.challengeEntryDisplayView = Utils.findRequiredViewAsType(source, R.id.video_preview_snoop, "field 'challengeEntryDisplayView'", LMSnoopPreviewVideoDisplayView.class);
    target.refreshChallengeEntry = Utils.findRequiredViewAsType(source, R.id.refresh_video, "field 'refreshChallengeEntry'", LMSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.icon_action_close, "method 'onCloseClicked'");
    closeView = view;
    // The debouncing listener forwards close taps to onCloseClicked and drops taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SnoopPreviewVideoFragment target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.challengeEntryDisplayView = null;
    target.refreshChallengeEntry = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
