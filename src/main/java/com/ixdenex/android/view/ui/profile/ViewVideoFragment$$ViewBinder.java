/*
 * Connects a ViewVideoFragment to its inflated layout. bind looks up each required view by
 * resource id in the source, casts it to the field's type and stores it on the fragment. It also
 * wires three icons to fragment methods through debouncing click listeners. unbind clears the same
 * nine fields so the fragment holds no views after its layout is gone. bind has to run before any
 * fragment code reads these fields, and ButterKnife.bind in the fragment's inflateContent is the
 * call that leads here.
 */
package com.ixdenex.android.view.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixdenex.android.R;

public class ViewVideoFragment$$ViewBinder<T extends ViewVideoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used only in the error findRequiredView raises when the id is
        // missing from the layout, so a missing view fails at bind time instead of leaving a null
        // field.
        view = finder.findRequiredView(source, R.id.video_feed, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video_feed, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.video_feed_panel, "field 'videoViewPanel'");
        // The panel is stored as a plain View, so no cast is needed.
        target.videoViewPanel = view;
        view = finder.findRequiredView(source, R.id.video_background, "field 'videoBackground'");
        target.videoBackground = finder.castView(view, R.id.video_background, "field 'videoBackground'");
        view = finder.findRequiredView(source, R.id.video_thumbnail, "field 'videoThumbnail'");
        target.videoThumbnail = finder.castView(view, R.id.video_thumbnail, "field 'videoThumbnail'");
        view = finder.findRequiredView(source, R.id.image_user_profile, "field 'userProfilePic'");
        target.userProfilePic = finder.castView(view, R.id.image_user_profile, "field 'userProfilePic'");
        view = finder.findRequiredView(source, R.id.label_name, "field 'username'");
        target.username = finder.castView(view, R.id.label_name, "field 'username'");
        view = finder.findRequiredView(source, R.id.label_caption, "field 'caption'");
        target.caption = finder.castView(view, R.id.label_caption, "field 'caption'");
        view = finder.findRequiredView(source, R.id.label_screen_title, "field 'screenTitle'");
        target.screenTitle = finder.castView(view, R.id.label_screen_title, "field 'screenTitle'");
        // One lookup feeds both the actionMore field and its click handler, so they always refer
        // to the same view.
        view = finder.findRequiredView(source, R.id.icon_action_more, "field 'actionMore' and method 'videoAction'");
        target.actionMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.videoAction();
            }
        });
        // The back and home icons are bound for clicks only; no field holds them, so unbind has
        // nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.icon_action_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.icon_action_home, "method 'toHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toHome();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners set in bind are not removed here.
        target.videoView = null;
        target.videoViewPanel = null;
        target.videoBackground = null;
        target.videoThumbnail = null;
        target.userProfilePic = null;
        target.username = null;
        target.caption = null;
        target.screenTitle = null;
        target.actionMore = null;
    }
}
