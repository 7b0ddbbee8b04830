/*
 * Shows one video at full width with its caption, a blurred thumbnail behind it and the owner's
 * name and picture, plus a popup menu to delete it. Content arrives through the
 * Subscribe-annotated handlers: requestViewVideo stores the video, sizes the player, panel and
 * thumbnail by orientation and starts looped playback after a short delay, while handleUserUpdate
 * fills the user labels. Those handlers and setupViews read the @Bind fields and the image loader,
 * so they depend on inflateContent having bound the views and on initPresenters having created the
 * loader and the VideoDeleter. The deleteIxdenex override logs analytics, shows a notice and then
 * leaves through back().
 */
package com.ixdenex.android.view.ui.profile;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.data.event.SyncFailedEvent;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.image.ImageViewTarget;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.NetworkUtils;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.util.KeyboardUtil;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.social.SocialFragment;
import com.ixdenex.android.view.ui.social.VideoDeleter;
import com.ixdenex.android.view.widget.LMCircleImageView;
import com.ixdenex.android.view.widget.LMVideoView;

import org.greenrobot.eventbus.Subscribe;

public class ViewVideoFragment extends SocialFragment {
    @Bind(R.id.video_feed)
    LMVideoView videoView;
    @Bind(R.id.video_feed_panel)
    View videoViewPanel;
    @Bind(R.id.video_background)
    ImageView videoBackground;
    @Bind(R.id.video_thumbnail)
    ImageView videoThumbnail;
    @Bind(R.id.image_user_profile)
    LMCircleImageView userProfilePic;
    @Bind(R.id.label_name)
    TextView username;
    @Bind(R.id.label_caption)
    TextView caption;
    @Bind(R.id.label_screen_title)
    TextView screenTitle;
    @Bind(R.id.icon_action_more)
    View actionMore;

    /**
     * The video from the latest requestViewVideo call. It is null until one arrives or after an
     * event without a video, and then the delete menu item does nothing.
     */
    private IxdenexVideo video;
    /**
     * Created in initPresenters; both requestViewVideo and handleUserUpdate load images through
     * it.
     */
    private BitmapLoader imageLoader;
    /**
     * Built in initPresenters with the one ApiClient instance for all six service arguments and
     * this fragment as the last argument.
     */
    private VideoDeleter videoDeleter;

    @Override
    protected void setupViews(View root) {
        super.setupViews(root);
        // The action bar is optional in the layout. When it exists and the device runs KitKat or
        // later, its top margin grows by the padding_24dp dimension; for example, if that resolves
        // to 72px, a top margin of 0 becomes 72 and the other margins stay as they were.
        View actionBar = ButterKnife.findById(root, R.id.panel_action_bar);
        if (actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            params.setMargins(
                    params.leftMargin,
                    params.topMargin + getResources().getDimensionPixelSize(R.dimen.padding_24dp),
                    params.rightMargin,
                    params.bottomMargin
            );
            // Setting the params back on the view is what makes the changed margin take part in
            // the next layout.
            actionBar.setLayoutParams(params);
        }
        userProfilePic.setBorderWidth(0);
        userProfilePic.setShadowRadius(2.0f);
        // This registration is undone in onDestroyView, so the two calls must stay paired.
        registerForContextMenu(actionMore);
        onViewsBound();
    }

    @Override
    protected void inflateContent(ViewGroup container, LayoutInflater inflater) {
        // Inflated with a null parent, so the layout root's XML layout params are not applied and
        // the container supplies default ones when the view is added.
        container.addView(inflater.inflate(R.layout.screen_view_video, null));
        // Binding against the container fills every @Bind field from the layout just added; any
        // later method that touches those fields relies on this call.
        ButterKnife.bind(this, container);
        org.greenrobot.eventbus.c.a().a(this);
    }

    @Override
    public void showError(ControllerException exception) {
        super.showError(exception);
        // The alert text comes from mapping the exception's error code through
        // KeyboardUtil.getErrorMessage. It is shown in addition to whatever the base class does
        // with the error.
        DialogUtils.showAlert(getActivity(), null, KeyboardUtil.getErrorMessage(getContext(), exception.getErrorCode()));
    }

    @Override
    public boolean onBackPressed() {
        org.greenrobot.eventbus.c.a().c(new ViewVideoEvent(null));
        // The player is released before returning true, so the back press counts as handled here.
        videoView.releasePlayer();
        return true;
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        // The on-screen back icon reuses onBackPressed, so both paths release the player the same
        // way.
        onBackPressed();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        ApiClient client = ApiClient.getInstance();
        // The same client instance is passed for each of the deleter's six service parameters.
        videoDeleter = new VideoDeleter(getContext(), client, client, client, client, client, client, this);
        imageLoader = new ImageLoader(getContext());
    }

    @Override
    public void deleteIxdenex() {
        // The analytics bundle is built and tracked before the isAdded check, so the deletion is
        // logged even when no UI follows.
        Bundle bundle = new Bundle();
        bundle.putBoolean("Privacy", video.isPrivate());
        bundle.putString("Caption", video.getCaption());
        bundle.putString("Username", NetworkUtils.getCurrentUser().getUsername());
        bundle.putString("Ixdenex ID", video.getId());
        Analytics.getInstance().track(new AnalyticsEvent("Delete Ixdenex", bundle));

        // getActivity and getString need an attached fragment, so the follow-up steps and the
        // alert are skipped when it is detached.
        if (isAdded()) {
            org.greenrobot.eventbus.c.a().b(this);
            org.greenrobot.eventbus.c.a().c(new ViewVideoEvent(1, video));
            // Pressing the button and dismissing the alert both call back(), so the screen leaves
            // the deleted video however the alert is closed.
            DialogUtils.showAlertWithCallbacks(
                    getActivity(),
                    null,
                    getString(R.string.message_deleted_ixdenex),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            back();
                        }
                    },
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            back();
                        }
                    }
            );
        }
    }

    @Override
    public String getScreenName() {
        return "Own Ixdenex View";
    }

    @Subscribe(b = true)
    public void handleUserUpdate(SyncFailedEvent event) {
        IxdenexUser user = event.user;
        // Nothing changes unless a user is logged in and the event carries a user; otherwise the
        // labels keep their current text.
        if (!NetworkUtils.isLoggedIn() || user == null) return;

        username.setText(user.getUsername());
        // The title prefers the display name and falls back to the username when the name is null
        // or empty; for example, name "" with username "u1" shows "u1".
        screenTitle.setText(TextUtils.isEmpty(user.getName()) ? user.getUsername() : user.getName());
        imageLoader.load(user.getProfilePictureUrl(), new ImageViewTarget(userProfilePic), null);
    }

    @Override
    public boolean isTrackable() {
        return true;
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.c.a().b(this);
        // Undoes the context-menu registration from setupViews before the base class tears down
        // the views.
        unregisterForContextMenu(actionMore);
        super.onDestroyView();
    }

    @Subscribe
    public void requestViewVideo(ViewVideoEvent event) {
        // The field is overwritten even with null, so the delete action always sees the latest
        // event's video.
        video = event.video;
        if (video != null) {
            caption.setText(video.getCaption());
            BitmapLoader.BitmapRequestOptions options = new BitmapLoader.BitmapRequestOptions();
            // The background is the thumbnail blurred with radius 25; the unblurred copy goes to
            // videoThumbnail further down.
            options.blur = true; options.blurRadius = 25;
            imageLoader.load(video.getThumbnailUrl(), new ImageViewTarget(videoBackground), options);

            int width = video.getWidth();
            int height = video.getHeight();

            RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) videoViewPanel.getLayoutParams();
            // The player and the panel both fill the parent's width, and only their heights depend
            // on the video.
            videoViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            panelParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            int screenWidth = KeyboardUtil.getScreenSize(getContext()).width;
            // Landscape scales the video's height to the screen width, multiplying before dividing
            // to keep integer precision: 1920x1080 on a 1080px-wide screen gives 1080*1080/1920 =
            // 607. Square uses the screen width as the height, and any other orientation keeps the
            // height from the layout.
            switch(video.getOrientation()) {
                case LANDSCAPE:
                    videoViewParams.height = height * screenWidth / width;
                    break;
                case SQUARE:
                    videoViewParams.height = screenWidth;
                    break;
                default:
                    break;
            }

            // The panel and, below, the thumbnail take the player's height, whichever branch set
            // it.
            panelParams.height = videoViewParams.height;

            videoView.setLayoutParams(videoViewParams);
            videoViewPanel.setLayoutParams(panelParams);

            RelativeLayout.LayoutParams thumbnailParam  = (RelativeLayout.LayoutParams)videoThumbnail.getLayoutParams();
            thumbnailParam.width = videoViewParams.width;
            thumbnailParam.height = videoViewParams.height;
            videoThumbnail.setLayoutParams(thumbnailParam);
            // The unblurred thumbnail covers the player until onPrepared hides it.
            imageLoader.load(video.getThumbnailUrl(), new ImageViewTarget(videoThumbnail), null);

            videoView.setVideoPath(video.getVideoUrl());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, playback loops at full volume and the thumbnail is set to
                    // GONE so the video shows.
                    mp.setLooping(true);
                    mp.setVolume(1, 1);
                    videoThumbnail.setVisibility(View.GONE);
                }
            });

            // start is posted to run 250 ms later on the view's UI thread rather than called right
            // away.
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.start();
                }
            }, 250);
        }
    }

    @OnClick(R.id.icon_action_home)
    public void toHome() {
        // Finishes the whole hosting activity instead of stepping back one screen.
        getActivity().finish();
    }

    @OnClick(R.id.icon_action_more)
    public void videoAction() {
        // A new popup anchored to the more icon is built from video_action_menu on every click.
        PopupMenu popup = new PopupMenu(getContext(), actionMore);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.video_action_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Known items return true. An unknown id returns false, so the click is reported
                // as not handled.
                boolean result = true;
                switch (item.getItemId()) {
                    case R.id.view_video_action_delete:
                        // With no video loaded, delete does nothing; otherwise a confirmation
                        // dialog with an empty title asks first.
                        if (video != null) {
                            showConfirmDialog(
                                    "",
                                    getString(R.string.message_delete_ixdenex),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button starts the deletion; any
                                            // other button leaves the video in place.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                videoDeleter.deleteVideo(video);
                                            }
                                        }
                                    }
                            );
                        }
                        break;
                    case R.id.view_video_action_cancel:
                        // Do nothing, close the menu
                        break;
                    default:
                        result = false;
                }
                return result;
            }
        });
        popup.show();
    }
}
