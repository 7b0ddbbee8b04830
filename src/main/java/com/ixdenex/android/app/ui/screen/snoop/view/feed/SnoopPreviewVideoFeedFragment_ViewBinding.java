/*
 * Binds the feed fragment's refresh layout and video list to its fields, and routes clicks on the
 * close icon to onCloseClicked with a debounced listener. unbind clears both fields and detaches
 * the close listener. It may run only once, and a second call throws IllegalStateException.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public class SnoopPreviewVideoFeedFragment_ViewBinding implements Unbinder {
  private SnoopPreviewVideoFeedFragment target;

  private View closeView;

  public SnoopPreviewVideoFeedFragment_ViewBinding(final SnoopPreviewVideoFeedFragment target,
      View source) {
    this.target = target;

    View view;
    target.refreshChallengeEntriesFeed = Utils.findRequiredViewAsType(source, R.id.refresh_feed, "field 'refreshChallengeEntriesFeed'", LMSwipeRefreshLayout.class);
    target.challengeEntryFeed = Utils.findRequiredViewAsType(source, R.id.list_video_feed, "field 'challengeEntryFeed'", SnoopPreviewVideoFeedRecyclerView.class);
    // The close icon is not stored on the fragment. It is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.icon_action_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SnoopPreviewVideoFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshChallengeEntriesFeed = null;
    target.challengeEntryFeed = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
