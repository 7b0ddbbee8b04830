/*
 * Handles taps on the user feed's full-screen rows. A like changes the video's flag and count
 * locally, redraws the row and only then calls the presenter; a signed-out like is rolled back
 * through the fragment. The more action builds a popup from the video's deletable, mutable and
 * reportable flags and sends the chosen item to the presenter. refreshActiveItem is shared by both
 * paths, and the popup is stored on the fragment.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.session.UserSession;

/**
 * The rows' taps: the heart likes or unlikes the video at once (the screen rolls it back when the
 * server refuses), more offers delete and privacy on the user's own video, report on another's.
 */
class FeedActionHandler implements LMFullscreenVideoView.ActionListener {
    private final UserFeedFragment fragment;

    FeedActionHandler(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoAction(FeedVideo video, int action) {
        // Taps are ignored when the fragment has no presenter or the video has no info.
        if (fragment.presenter == null || video.info == null) {
            return;
        }
        // Only like and more are handled; other action codes do nothing.
        switch (action) {
            case LMFullscreenVideoView.ACTION_LIKE:
                toggleLike(video);
                break;
            case LMFullscreenVideoView.ACTION_MORE:
                showMoreOptions(video);
                break;
        }
    }

    private void toggleLike(FeedVideo video) {
        Video info = video.info;
        // Each branch updates the flag and count before redrawing the row, so the new state shows
        // before the request: liked with 7 likes becomes unliked with 6.
        if (info.liked) {
            info.liked = false;
            info.likes--;
            refreshActiveItem(video);
            fragment.presenter.unlikeVideo(video);
        } else {
            info.liked = true;
            info.likes++;
            refreshActiveItem(video);
            // Signed-out users get the local change first, then the fragment's failure path.
            if (UserSession.isLoggedIn()) {
                fragment.presenter.likeVideo(video);
            } else {
                // Rolled back, with the sign-in prompt.
                fragment.onLikeVideoFailed(info.id);
            }
        }
    }

    /**
     * Redraws only when the active row shows this same FeedVideo object (compared by reference),
     * so a tap on a row that has scrolled away does not change another row.
     */
    private void refreshActiveItem(FeedVideo video) {
        if (fragment.videoFeedList.getActiveItem() instanceof LMFullscreenVideoView) {
            LMFullscreenVideoView item = (LMFullscreenVideoView) fragment.videoFeedList.getActiveItem();
            if (item.getVideo() == video) {
                item.updateInfo(video.info);
            }
        }
    }

    /**
     * Item ids are 1 for delete and 2 for privacy, and 10 plus the index for each report reason;
     * with three reasons the ids are 10, 11 and 12.
     */
    private void showMoreOptions(final FeedVideo video) {
        View anchor = fragment.videoFeedList.getActiveItem();
        if (anchor == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        Menu menu = popup.getMenu();
        if (video.deletable) {
            menu.add(0, 1, 0, R.string.label_delete_ixdenex);
        }
        if (video.mutable) {
            // The label offers the opposite of the current flag: a private video shows make
            // public.
            menu.add(0, 2, 0, video.info.privacy ? R.string.label_make_public : R.string.label_make_private);
        }
        if (video.reportable) {
            String[] reasons = anchor.getResources().getStringArray(R.array.report_types);
            for (int i = 0; i < reasons.length; i++) {
                menu.add(1, 10 + i, 0, anchor.getResources().getString(R.string.label_report_item_ixdenex) + ": " + reasons[i]);
            }
        }
        // Any id other than 1 or 2 is treated as a report, and id 11 maps back to reasons[1]
        // through id minus 10.
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                fragment.onDeleteVideoStarted(video);
                fragment.presenter.deleteVideo(video.info.id);
            } else if (item.getItemId() == 2) {
                // The flag flips and the row redraws before changePrivacy is sent.
                video.info.privacy = !video.info.privacy;
                refreshActiveItem(video);
                fragment.presenter.changePrivacy(video);
            } else {
                fragment.onReportVideoStarted(video);
                String[] reasons = anchor.getResources().getStringArray(R.array.report_types);
                fragment.presenter.reportVideo(video.info.id, reasons[item.getItemId() - 10]);
            }
            return true;
        });
        // Kept on the fragment so the fragment can reach the open popup.
        fragment.popupMenu = popup;
        popup.show();
    }
}
