package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's comment icon opens its video's comments. */
final class CommentClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    CommentClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onCommentClick(feedView, feedView.video);
        }
    }
}
