/*
 * Profile screen fragment that shows a user's header (avatar, name, caption, follower counts and
 * follow button) above a two-page grid, with saved projects on the first page and the user's
 * videos on the second. ProfileController2 does the loading and calls back into the ProfileView
 * methods here, which fill adapters, switch flippers and show dialogs. newInstance stores mode,
 * tab, user and source, then initViews creates the controller and initPresenter wires the grids
 * and starts the first loads. The flags shouldLoadProjects and shouldRefreshLomotifs defer each
 * grid's load until its tab is opened. EventBus registration made in initViews is undone in
 * onDestroyView.
 */
package com.ixdenex.android.app.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.DefaultPermissionCallback;
import com.ixdenex.android.app.event.UploadProgressEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.app.model.pojo.UploadProgress;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.network.upload.UploadService;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.AuthManager;
import com.ixdenex.android.network.upload.PhotoUploadRequest;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.util.CountFormatter;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.view.ui.create.CreateVideoActivity_;
import com.ixdenex.android.view.ui.friends.FindUserActivity_;
import com.ixdenex.android.view.ui.friends.UserListActivity_;
import com.ixdenex.android.view.ui.profile.IxdenexGridAdapter;
import com.ixdenex.android.view.ui.profile.ProfileController2;
import com.ixdenex.android.view.ui.profile.ProjectAdapter;
import com.ixdenex.android.view.ui.profile.ProjectEditEvent;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.ui.video.VideoFeedActivity_;
import com.ixdenex.android.view.widget.LMCircleImageView;
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

import listener.DataClickListener;
import logging.Logger;

import permission.request.PermissionCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ScreenLayout(layout = R.layout.screen_profile_legacy)
public class ProfileFragment2 extends BaseFragment implements ProfileController2.ProfileView {
    /**
     * Page 0 holds the projects grid and page 1 the videos grid; openInProgress and openLomotifs
     * move between them with showPrevious and showNext, so the flipper must keep exactly this
     * two-page order.
     */
    @BindView(R.id.grid_flipper)
    public LMViewFlipper gridFlipper;
    @BindView(R.id.action_back)
    View actionBack;
    @BindView(R.id.action_settings)
    View actionSettings;
    @BindView(R.id.icon_action_home)
    View actionHome;
    @BindView(R.id.image_user_profile)
    LMCircleImageView imageProfile;
    @BindView(R.id.loading_user_profile)
    View imageProfileLoading;
    @BindView(R.id.label_name)
    TextView labelName;
    @BindView(R.id.label_username)
    TextView labelUsername;
    @BindView(R.id.message_about_me)
    TextView labelAboutMe;
    @BindView(R.id.value_followers)
    TextView followersCount;
    @BindView(R.id.value_following)
    TextView followingCount;
    @BindView(R.id.value_lomotifs)
    TextView lomotifsCount;
    /**
     * Page 0 is the normal profile header; page 1 is shown when the viewer is logged out or signs
     * out, and reloadProfile or a registration result moves it back to page 0.
     */
    @BindView(R.id.header_flipper)
    LMViewFlipper headerFlipper;
    @BindView(R.id.grid_project)
    public LMSimpleRecyclerView gridProjects;
    @BindView(R.id.swipe_refresh_projects)
    public SwipeRefreshLayout swipeProjects;
    @BindView(R.id.grid_lomotifs)
    public LMSimpleRecyclerView gridLomotifs;
    @BindView(R.id.swipe_refresh_lomotifs)
    public SwipeRefreshLayout swipeLomotifs;
    @BindView(R.id.tab_1)
    View tabInProgress;
    @BindView(R.id.tab_2)
    View tabLomotifs;
    @BindView(R.id.panel_stats_value)
    View panelStatsValue;
    @BindView(R.id.panel_stats_label)
    View panelStatsLabel;
    @BindView(R.id.action_bar_profile)
    View actionBarProfile;
    @BindView(R.id.action_user)
    View actionUser;
    @BindView(R.id.action_find_friends)
    View actionFindFriends;
    @BindView(R.id.panel_projects_error)
    public ViewGroup panelProjectError;
    @BindView(R.id.panel_lomotifs_error)
    public ViewGroup panelLomotifsError;
    @BindView(R.id.panel_flipper)
    View panelFlipper;
    @BindView(R.id.panel_tabs)
    View panelTabs;
    @BindView(R.id.action_user_label)
    TextView actionUserLabel;
    /**
     * Single tracked loading dialog; setLoading dismisses any previous one before showing a new
     * one so only one is ever referenced here.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.action_user_icon)
    ImageView actionUserIcon;
    @BindView(R.id.panel_connectivity_error)
    public View panelConnectivityError;
    @BindView(R.id.action_refresh)
    public View refreshAction;
    /**
     * User whose profile is shown; set by newInstance and replaced by each showUserProfile call,
     * and the follower/following lists and follow button do nothing while it is null.
     */
    private IxdenexUser profileUser;
    private BitmapLoader bitmapLoader;
    private ProfileController2 controller;
    private ProjectAdapter projectAdapter;
    private IxdenexGridAdapter ixdenexAdapter;
    /**
     * Passed to ProfileController2 in initViews, so it must be set before the views are
     * initialised to take effect.
     */
    private ProfileController2.DisplayMode displayMode = ProfileController2.DisplayMode.SELF_PROFILE_FROM_HOME;
    /**
     * 0 opens the projects tab when setTabState runs and any other value opens the videos tab; a
     * value of 1 also makes toHome bring the landing activity to the front.
     */
    private int currentTab = 0;
    /**
     * Starts true so the first visit to the videos tab loads them; showVideos clears it and
     * reloadProfile sets it again while the projects page is showing.
     */
    private boolean shouldRefreshLomotifs = true;
    /**
     * Makes only the first switch to the projects tab request storage access; a denied or blocked
     * permission also clears it so later tab switches stop asking.
     */
    private boolean shouldLoadProjects = true;
    private String sourceName;
    private String viewEventName;
    /**
     * These four views are looked up inside the two error panels in initPresenter and stay null
     * until then, so callbacks that touch them rely on that setup having run.
     */
    public ImageView emptyLomotifsIcon;
    public TextView emptyLomotifsLabel;
    public ImageView emptyProjectsIcon;
    public TextView emptyProjectsLabel;

    /**
     * Static factory that stores all constructor-time state through the setters so it is in place
     * before initViews builds the controller from displayMode and profileUser.
     */
    public static ProfileFragment2 newInstance(ProfileController2.DisplayMode displayMode,
                                               int currentTab,
                                               IxdenexUser profileUser,
                                               String sourceName) {
        ProfileFragment2 fragment = new ProfileFragment2();
        Logger.debug("Display Mode: " + displayMode);
        fragment.setDisplayMode(displayMode);
        fragment.setCurrentTab(currentTab);
        fragment.setProfileUser(profileUser);
        fragment.setSource(sourceName);
        return fragment;
    }

    @Override
    public void showNotFound() {
        if (isAdded()) {
            actionFindFriends.setVisibility(View.VISIBLE);
            panelStatsValue.setVisibility(View.GONE);
            panelStatsLabel.setVisibility(View.GONE);
            labelUsername.setMaxLines(3);
            panelLomotifsError.setVisibility(View.GONE);
            actionUser.setEnabled(false);
            actionUser.setVisibility(View.INVISIBLE);
            labelName.setText(getString(R.string.label_no_user_title));
            labelUsername.setText(getString(R.string.label_no_user_subtitle));
        }
    }

    public void setCurrentTab(int index) {
        currentTab = index;
    }

    @Override
    public void showProjectError(final int error, final IxdenexProject project) {
        if (isAdded()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            swipeProjects.setRefreshing(false);
            refreshAction.setEnabled(true);
            actionUser.setEnabled(false);
            ixdenexAdapter.clear();
            ixdenexAdapter.notifyDataSetChanged();
            panelConnectivityError.setVisibility(View.VISIBLE);
            emptyLomotifsIcon.setVisibility(View.GONE);
            emptyLomotifsLabel.setVisibility(View.GONE);

            // Error code 2 gets a plain message dialog; every other code gets Retry and Cancel,
            // where Retry calls controller.showProject again with the same project held by the
            // DataClickListener, and both buttons close the dialog.
            if (error == 2) {
                DialogHelper.showDialog(getActivity(), "", ErrorMessages.getErrorMessage(getContext(), error));
            } else {
                DialogHelper.showDialog(getActivity(), "", ErrorMessages.getErrorMessage(getContext(), error),
                        getString(R.string.label_button_retry), getString(R.string.label_button_cancel),
                        null, new DataClickListener<IxdenexProject>(project) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    controller.showProject(project);
                                }
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Only the positive OK button continues the permission flow through the callback; any other
     * outcome leaves the request unanswered.
     */
    protected void showStoragePermissionRationale(final PermissionCallback onProceedCallback) {
        DialogHelper.showActionDialogCancelable(getActivity(), null, getString(R.string.message_access_ext_storage_rationale), getString(R.string.label_button_ok), null, null, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    onProceedCallback.proceed();
                }
            }
        });
    }

    @Override
    public void onProjectUploaded(IxdenexProject project) {
        projectAdapter.removeProject(project);
        projectAdapter.notifyDataSetChanged();
        if (projectAdapter.getItemCount() == 0) {
            emptyProjectsIcon.setVisibility(View.VISIBLE);
            emptyProjectsLabel.setVisibility(View.VISIBLE);
            emptyProjectsLabel.setText(getString(R.string.message_error_no_project));
        }
    }

    public void setProfileUser(IxdenexUser user) {
        profileUser = user;
    }

    @Override
    public void onFollowResult(IxdenexUser user, boolean isSuccess, boolean isLoggedIn) {
        if (isAdded()) {
            user.setFollowing(isSuccess);
            if (!isSuccess) {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_primary_button);
                actionUserLabel.setText(R.string.label_follow_cap);
                actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
            } else {
                Analytics.getInstance().track(
                        new AnalyticsEvent2("Follow User Success",
                                new AnalyticsParamsBuilder()
                                        .put("User", user.getUsername())
                                        .put("Source", "Profile View")
                                        .build()
                        )
                );
            }

            // The logged-out case is checked separately from success, so a logged-out attempt
            // shows a dialog whose positive button opens login, and it is tracked as its own
            // analytics event.
            if (!isLoggedIn) {
                DialogHelper.showDialog(getActivity(), getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in), getString(R.string.label_social_action), getString(R.string.label_button_cancel),
                        null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    login();
                                }
                            }
                        });

                Analytics.getInstance().track(
                        new AnalyticsEvent2("Follow User attempt while logged out",
                                new AnalyticsParamsBuilder()
                                        .put("User", user.getUsername())
                                        .put("Source", "Profile View")
                                        .build()
                        )
                );
            }
        }
    }

    @Override
    public void onPhotoUploadStarted(PhotoUploadRequest request) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), UploadService.class);
            intent.putExtra("upload_request", request);
            getActivity().startService(intent);
        }
    }

    public void setDisplayMode(ProfileController2.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setSource(String sourceName) {
        this.sourceName = sourceName;
    }

    @Override
    public void showProjects(List<IxdenexProject> projects) {
        Bundle bundle = new Bundle();
        bundle.putInt("Total Number of Projects Made", projects.size());
        Analytics.getInstance().track(new AnalyticsEvent("", bundle));
        showProjects2(projects);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getContext(), "",
                    getString(R.string.message_loading_ixdenex));
        }
    }

    @Override
    public void showVideoDetail(boolean isSelfProfile, IxdenexUser user, IxdenexVideo video) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), VideoFeedActivity_.class);
            intent.putExtra("user", profileUser);
            intent.putExtra("video", video);
            intent.putExtra("display_mode", isSelfProfile ? 0 : 1);
            startActivityForResult(intent, 104);
        }
    }

    @Override
    public void setTabState(boolean isSelfProfile, boolean isFromHome, boolean isLoggedIn) {
        if (isAdded()) {
            viewEventName = isSelfProfile ? "View Profile" : "View Others Profile";
            // Someone else's profile: the avatar can't be tapped to change it, only back
            // navigation is shown, the tab bar is hidden and the follow button is shown.
            if (!isSelfProfile) {
                Analytics.getInstance().track(new ScreenViewEvent("Profile View of Others"));
                imageProfile.setClickable(false);
                actionBack.setVisibility(View.VISIBLE);
                actionSettings.setVisibility(View.GONE);
                actionHome.setVisibility(View.GONE);

                panelTabs.setVisibility(View.GONE);
                actionUser.setVisibility(View.VISIBLE);
            } else {
                Analytics.getInstance().track(new ScreenViewEvent("Profile View"));
                imageProfile.setClickable(true);

                // For the own profile, arriving from home shows only a back button; otherwise
                // settings and home actions replace it.
                if (isFromHome) {
                    actionBack.setVisibility(View.VISIBLE);
                    actionSettings.setVisibility(View.GONE);
                    actionHome.setVisibility(View.GONE);
                } else {
                    actionBack.setVisibility(View.GONE);
                    actionSettings.setVisibility(View.VISIBLE);
                    actionHome.setVisibility(View.VISIBLE);
                }

                if (isLoggedIn) {
                    SharedPreferences preferences = AppHelper.getInstance().getPreferences();
                    // The "uploading_pic" preference keeps the avatar spinner visible across
                    // screen rebuilds while a profile photo upload is still in progress.
                    boolean isUploadingPicture = preferences.getBoolean("uploading_pic", false);
                    if (isUploadingPicture) {
                        imageProfileLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Logged-out viewers get header page 1 and a happy icon with the logged-out
                    // message in the videos panel instead of loading anything.
                    if (headerFlipper.getCurrent() == 0) {
                        headerFlipper.showNext();
                    }
                    emptyLomotifsIcon.setVisibility(View.VISIBLE);
                    emptyLomotifsIcon.setImageResource(R.drawable.ic_ixdenex_happy);
                    emptyLomotifsLabel.setVisibility(View.VISIBLE);
                    emptyLomotifsLabel.setText(getString(R.string.message_error_no_lomotifs_logged_out));
                }

                actionUser.setVisibility(View.GONE);
                panelTabs.setVisibility(View.VISIBLE);
            }

            // Queued on the view's message queue so the tab switch and refresh indicator run after
            // the current pass; with tab 0 the projects tab is usually already selected by
            // initPresenter, so openInProgress returns early and storage permission is requested
            // directly.
            gridFlipper.post(new Runnable() {
                @Override
                public void run() {
                    if (currentTab == 0) {
                        swipeProjects.setRefreshing(true);
                        openInProgress();
                        requestStoragePermission();
                    } else {
                        openLomotifs();
                    }
                }
            });
        }
    }

    @Override
    public void showVideos(boolean dataSource, boolean canLoadMore, boolean total,
                           List<IxdenexVideo> list, boolean isSelf) {
        if (isAdded()) {
            emptyLomotifsIcon.setVisibility(View.GONE);
            emptyLomotifsLabel.setVisibility(View.GONE);
            panelConnectivityError.setVisibility(View.GONE);
            if (total) {
                ixdenexAdapter.clear();

                // An empty fresh page picks its message from the flags: dataSource false shows the
                // private-videos label, true shows the "no videos" text for the own profile or the
                // logged-out text for others; for example total=true, dataSource=false, empty list
                // gives the private label.
                if (list.size() == 0) {
                    emptyLomotifsIcon.setVisibility(View.VISIBLE);
                    emptyLomotifsIcon.setImageResource(R.drawable.ic_ixdenex_sad);
                    emptyLomotifsLabel.setVisibility(View.VISIBLE);
                    if (dataSource) {
                        if (isSelf) {
                            emptyLomotifsLabel.setText(getString(R.string.message_error_no_lomotifs));
                        } else {
                            emptyLomotifsLabel.setText(getString(R.string.message_error_no_lomotifs_logged_out));
                        }
                    } else {
                        emptyLomotifsLabel.setText(getString(R.string.label_lomotifs_private));
                    }
                }
            }
            // Any delivered page counts as loaded, so returning to the videos tab won't reload
            // until reloadProfile sets the flag again.
            shouldRefreshLomotifs = false;
            swipeLomotifs.setRefreshing(false);
            ixdenexAdapter.addAll(list);
            ixdenexAdapter.notifyDataSetChanged();
            gridLomotifs.setHasLoadMore(canLoadMore);
        }
    }

    @Override
    public void showUnauthorized() {
    }

    @Override
    public void showError(int message) {
        if (isAdded()) {
            swipeLomotifs.setRefreshing(false);
            swipeProjects.setRefreshing(false);
            ixdenexAdapter.clear();
            ixdenexAdapter.notifyDataSetChanged();
            refreshAction.setEnabled(true);
            actionUser.setEnabled(false);
            panelConnectivityError.setVisibility(View.VISIBLE);
            emptyLomotifsIcon.setVisibility(View.GONE);
            emptyLomotifsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProjectDetails(final IxdenexProject project) {
        Analytics.getInstance().track(new ProjectEditEvent("Edit Project", project));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        Intent intent = new Intent(getContext(), CreateVideoActivity_.class);
        intent.putExtra("project", project);
        intent.putExtra("normal_flow", false);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showUserProfile(IxdenexUser user) {
        if (isAdded()) {
            Analytics.getInstance().track(
                    new AnalyticsEvent2(viewEventName,
                            new AnalyticsParamsBuilder()
                                    .put("Profile Username", user.getUsername())
                                    .put("Viewer Username", AuthManager.isLoggedIn() ? AuthManager.getCurrentUser() == null ? "none" : AuthManager.getCurrentUser().getUsername() : "none")
                                    .put("Viewer follower User", user.isFollowing())
                                    .put("Follower Count", user.getFollowersCount())
                                    .put("Following Count", user.getFollowingCount())
                                    .put("Ixdenex Count", user.getLomotifsCount())
                                    .put("Source", sourceName)
                                    .build()
                    )
            );

            // Stored before filling the header so the follower lists and follow button act on the
            // freshest user object.
            profileUser = user;
            actionUser.setEnabled(true);
            labelUsername.setText(getString(R.string.value_username, user.getUsername()));
            // Name falls back to the username and the caption to the default about text when
            // either is empty.
            labelName.setText(TextUtils.isEmpty(user.getName()) ? user.getUsername() : user.getName());
            labelAboutMe.setText(TextUtils.isEmpty(user.getCaption()) ? getString(R.string.value_default_about) : user.getCaption());
            followersCount.setText(String.valueOf(CountFormatter.format(user.getFollowersCount())));
            followingCount.setText(String.valueOf(CountFormatter.format(user.getFollowingCount())));
            lomotifsCount.setText(String.valueOf(CountFormatter.format(user.getLomotifsCount())));

            if (user.isFollowing()) {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_dark_gray_button);
                actionUserLabel.setText(R.string.label_following_cap);
                actionUserIcon.setImageResource(R.drawable.ic_following_user_light);
            } else {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_primary_button);
                actionUserLabel.setText(R.string.label_follow_cap);
                actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
            }
            actionUserLabel.setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));

            // The same image URL is loaded twice: a blurred 200 by 200 centre-cropped copy for the
            // action bar background and a default-options copy for the circular avatar.
            if (!TextUtils.isEmpty(user.getImageUrl())) {
                BitmapLoader.LoadOptions options = new BitmapLoader.LoadOptions();
                options.blurRadius = 25;
                options.blur = true;
                options.width = 200;
                options.height = 200;
                options.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
                final String key = user.getImageUrl();
                bitmapLoader.load(key, new BitmapLoader.Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (isAdded()) {
                            // Use the centre quarter of the blurred picture as the action bar background
                            int progress = 0;
                            int secondaryProgress = 0;
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();

                            // For a 200 by 200 bitmap width and height become 100, the offsets
                            // become 50 and 50, and the crop covers pixels 50 to 150 on both axes.
                            width = width / 2;
                            height = height / 2;
                            progress = progress + width / 2;
                            secondaryProgress = secondaryProgress + height / 2;
                            Bitmap processedBitmap = Bitmap.createBitmap(bitmap, progress, secondaryProgress, width, height);
                            actionBarProfile.setBackground(new BitmapDrawable(getResources(), processedBitmap));
                        }
                    }
                }, options);
                bitmapLoader.load(key, new BitmapLoader.Callback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        if (isAdded()) {
                            imageProfile.setImageBitmap(bitmap);
                            SharedPreferences sharedPreferences = AppHelper.getInstance().getPreferences();
                            boolean isUploadingPicture = sharedPreferences.getBoolean("uploading_pic", false);
                            // The spinner stays visible while a new photo is still uploading, so
                            // the old picture arriving here does not hide it.
                            if (!isUploadingPicture) {
                                imageProfileLoading.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new BitmapLoader.LoadOptions());
            }
        }
    }

    @Override
    public void onUnfollowResult(IxdenexUser user, boolean isSuccess, boolean isLoggedIn) {
        if (isAdded()) {
            user.setFollowing(!isSuccess);
            if (!isSuccess) {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_dark_gray_button);
                actionUserLabel.setText(R.string.label_following_cap);
                actionUserIcon.setImageResource(R.drawable.ic_following_user_light);
                DialogHelper.showDialog(getActivity(), "", getString(R.string.message_failed_unfollow, user.getUsername()));
            }
        }
    }

    /**
     * Replaces the whole project list and toggles the empty-state views to match the new size, so
     * it can be called with an empty list to reset the grid.
     */
    public void showProjects2(List<IxdenexProject> list) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        projectAdapter.clearProjects();
        projectAdapter.addProjects(list);
        projectAdapter.notifyDataSetChanged();
        swipeProjects.setRefreshing(false);
        if (list.size() == 0) {
            emptyProjectsIcon.setVisibility(View.VISIBLE);
            emptyProjectsLabel.setVisibility(View.VISIBLE);
            emptyProjectsLabel.setText(getString(R.string.message_error_no_project));
        } else {
            emptyProjectsIcon.setVisibility(View.GONE);
            emptyProjectsLabel.setVisibility(View.GONE);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.action_back)
    public void back() {
        getActivity().finish();
    }

    @Override
    public void reloadProfile() {
        if (isAdded()) {
            controller.resetPaging();
            if (headerFlipper.getCurrent() == 1) {
                headerFlipper.showPrevious();
            }

            // Page 0 of gridFlipper is the projects grid. While it is showing, the ixdenex reload
            // is deferred until openLomotifs sees the flag.
            if (gridFlipper.getCurrent() == 0) {
                shouldRefreshLomotifs = true;
            } else {
                // Posted so the refresh indicator is set after the current pass and the load
                // starts with it visible.
                swipeLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadVideos();
                    }
                });
            }
        }
    }

    @OnClick(R.id.image_user_profile)
    public void changeImageProfile() {
        PopupMenu popupMenu = new PopupMenu(getContext(), imageProfile);
        popupMenu.getMenuInflater().inflate(R.menu.picture_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.profile_picture_action_change) {
                    // Change picture
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 101);
                    return true;
                } else if (item.getItemId() == R.id.profile_picture_action_cancel) {
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onSignedOut() {
        if (isAdded()) {
            if (headerFlipper.getCurrent() == 0) {
                headerFlipper.showNext();
            }
            ixdenexAdapter.clear();
            ixdenexAdapter.notifyDataSetChanged();
            actionBarProfile.setBackground(null);
            actionBarProfile.setBackgroundColor(getResources().getColor(R.color.ixdenex_primary));
            openInProgress();
            for (IxdenexProject project : projectAdapter.getProjects()) controller.uploadProject(project);
        }
    }

    @Override
    public void showNoProjects() {
        if (isAdded()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            swipeProjects.setRefreshing(false);
            DialogHelper.showDialog(getActivity(), "", getString(R.string.message_error_no_clips));
        }
    }

    @Override
    public void onProjectsDeleted() {
        requestStoragePermission();
    }

    @Subscribe
    public void handleUploadProgressEvent(UploadProgressEvent event) {
        if (event.progress instanceof UploadProgress.UploadError) {
            requestStoragePermission();
        }
    }

    @OnClick(R.id.action_find_friends)
    public void inviteFriends() {
        startActivity(new Intent(getActivity(), FindUserActivity_.class));
    }

    @Override
    public void initViews() {
        bitmapLoader = new ImageLoader(getContext());
        controller = new ProfileController2(getContext(), displayMode,
                profileUser, this);
        addActivityResultListener(new DefaultPermissionCallback());
        EventBus.getDefault().register(this);
    }

    @Override
    public void initPresenter() {
        // Shifts the flipper panel and top actions down by the given dimensions before the grids
        // are built.
        ViewUtils.offsetByDimen(getResources(), R.dimen.padding_24dp, panelFlipper);
        ViewUtils.offsetByDimen(getResources(), R.dimen.margin_24dp, actionBack);
        ViewUtils.offsetByDimen(getResources(), R.dimen.margin_24dp, actionSettings);
        tabInProgress.setSelected(true);
        gridProjects.setHasFixedSize(false);
        gridLomotifs.setHasFixedSize(false);
        // Both grids use three columns, and each gets its own layout manager instance rather than
        // sharing one.
        LMMediaGridLayoutManager layoutManager = new LMMediaGridLayoutManager(getContext(), 3);
        gridProjects.setLayoutManager(layoutManager);

        layoutManager = new LMMediaGridLayoutManager(getContext(), 3);
        gridLomotifs.setLayoutManager(layoutManager);
        gridProjects.setSwipeRefreshLayout(swipeProjects);

        gridLomotifs.setSwipeRefreshLayout(swipeLomotifs);

        // Load-more starts off for both; showVideos later turns it on for the videos grid when
        // more pages exist, while the projects grid never pages.
        gridProjects.setHasLoadMore(false);
        gridLomotifs.setHasLoadMore(false);
        emptyLomotifsIcon = panelLomotifsError.findViewById(R.id.icon_empty);
        emptyLomotifsLabel = panelLomotifsError.findViewById(R.id.label_error_message);
        emptyProjectsIcon = panelProjectError.findViewById(R.id.icon_empty);
        emptyProjectsLabel = panelProjectError.findViewById(R.id.label_error_message);
        emptyProjectsIcon.setImageResource(R.drawable.ic_ixdenex_sad);

        projectAdapter = new ProjectAdapter(getContext(), new ImageLoader(getActivity()),
                new int[]{R.color.ixdenex_primary});
        projectAdapter.setListener(new ProjectAdapter.ProjectActionListener() {
            @Override
            public void onProjectClick(IxdenexProject project) {
                controller.showProject(project);
            }

            // Confirms before deleting; on the positive button the project held by the
            // DataClickListener is passed to the controller as a one-item list.
            @Override
            public void onDeleteClick(final IxdenexProject project) {
                DialogHelper.showConfirmDialog(getActivity(),
                        getString(R.string.title_delete_project),
                        getString(R.string.message_delete_project),
                        new DataClickListener<IxdenexProject>(project) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    controller.deleteProjects(Collections.singletonList(getData()));
                                }
                            }
                        });
            }

            @Override
            public void onDismissClick(IxdenexProject project) {
                controller.showProject(project);
            }

            // Shows a loading dialog while the upload is retried; it is replaced through
            // setLoading or closed by the project callbacks.
            @Override
            public void onRetryClick(IxdenexProject project) {
                progressDialog = ProgressDialog.show(getContext(), "",
                        getString(R.string.message_loading));
                controller.uploadProject(project);
            }
        });

        gridProjects.setAdapter(projectAdapter);
        gridProjects.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                controller.resetPaging();
                requestStoragePermission();
            }

            @Override
            public void onLoadMore() {
            }
        });
        projectAdapter.notifyDataSetChanged();

        ixdenexAdapter = new IxdenexGridAdapter(getContext(),
                new ImageLoader(getActivity()), ImageDisplayOptions.DEFAULT);

        ixdenexAdapter.setVideoClickListener(new IxdenexGridAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(IxdenexVideo video) {
                controller.openVideo(video);
            }
        });
        gridLomotifs.setAdapter(ixdenexAdapter);
        gridLomotifs.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                controller.resetPaging();
                controller.loadVideos();
            }

            // Scrolling to the end of the videos grid asks the controller for the next page, which
            // arrives in showVideos with total false.
            @Override
            public void onLoadMore() {
                controller.loadOtherVideos();
            }
        });

        ixdenexAdapter.notifyDataSetChanged();

        // Initial loads: the profile header, then paging reset before the first video request so
        // it starts from page one.
        controller.loadProfile();
        controller.resetPaging();
        controller.loadVideos();
    }

    @OnClick(R.id.action_login)
    public void login() {
        Intent intent = new Intent(getActivity(), SocialActivity.class);
        intent.putExtra("from_others", true);
        startActivity(intent);
    }

    @Override
    public void onProfilePicUploadError() {
        if (isAdded()) {
            imageProfileLoading.setVisibility(View.GONE);
            DialogHelper.showDialog(getActivity(), "", getString(R.string.message_error_profile_pic));
        }
    }

    /**
     * Entry point for loading projects from storage, used by tab switches, pull-to-refresh,
     * project deletion and upload errors; PermissionHelper performs the check and the rationale,
     * denied and blocked handlers here cover the non-granted outcomes.
     */
    public void requestStoragePermission() {
        PermissionHelper.requestWithPermissionCheck(this);
    }

    /**
     * Loads the saved projects from the controller without going through the permission request.
     */
    public void reloadProfile2() {
        controller.loadSavedProjects();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == R.id.action_registered) {
                if (headerFlipper.getCurrent() == 1) {
                    headerFlipper.showPrevious();
                }
                if (gridFlipper.getCurrent() == 1) {
                    gridLomotifs.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLomotifs.setRefreshing(true);
                            controller.loadVideos();
                        }
                    });
                }
            }
        } else if (requestCode == 101) {
            // A null result means the picker was cancelled, so no upload starts and the spinner
            // stays hidden.
            if (data != null) {
                imageProfileLoading.setVisibility(View.VISIBLE);
                controller.uploadProfilePhoto(data.getData());
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                swipeLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadVideos();
                    }
                });
            }
        } else if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                toHome();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        controller.unregister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to PermissionHelper, which completes the flow started in
        // requestStoragePermission.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.label_value_followers, R.id.label_followers})
    public void openFollowersList() {
        if (profileUser != null) {
            Intent intent = new Intent(getActivity(), UserListActivity_.class);
            intent.putExtra("display_mode", 0);
            intent.putExtra("user_info", profileUser);
            startActivity(intent);
        }
    }

    @OnClick({R.id.label_value_following, R.id.label_following})
    public void openFollowingList() {
        if (profileUser != null) {
            Intent intent = new Intent(getActivity(), UserListActivity_.class);
            intent.putExtra("display_mode", 1);
            intent.putExtra("user_info", profileUser);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tab_1)
    public void openInProgress() {
        if (!tabInProgress.isSelected()) {
            tabInProgress.setSelected(true);
            tabLomotifs.setSelected(false);
            gridFlipper.showPrevious();
            if (shouldLoadProjects) {
                shouldLoadProjects = false;
                requestStoragePermission();
            }
        }
    }

    /**
     * Mirror of openInProgress for the videos tab; the load is posted so the refresh indicator
     * shows first, and it only happens while shouldRefreshLomotifs is set.
     */
    @OnClick(R.id.tab_2)
    public void openLomotifs() {
        if (!tabLomotifs.isSelected()) {
            tabLomotifs.setSelected(true);
            tabInProgress.setSelected(false);
            gridFlipper.showNext();
            if (shouldRefreshLomotifs) {
                gridLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadVideos();
                    }
                });
            }
        }
    }

    @OnClick(R.id.action_settings)
    public void openSettings() {
        Analytics.getInstance().track(new AnalyticsEvent2("Select Settings"));
        startActivityForResult(new Intent(getContext(), SettingsActivity_.class), 103);
    }

    /**
     * Permission denied: the project grid is cleared through showProjects2, which also shows the
     * empty message, and automatic loading on tab switch stops.
     */
    protected void showStoragePermissionDenied() {
        showProjects2(new ArrayList<IxdenexProject>());
        swipeProjects.setRefreshing(false);
        shouldLoadProjects = false;
        DialogHelper.showDialog(getActivity(), null, getString(R.string.message_access_ext_storage_denied));
    }

    @OnClick(R.id.action_user)
    public void performUserAction() {
        if (profileUser != null) {
            if (profileUser.isFollowing()) {
                PopupMenu menu = new PopupMenu(getContext(), actionUser);
                menu.getMenuInflater().inflate(R.menu.unfollow_action_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.user_action_cancel) {
                            return true;
                        } else if (id == R.id.user_action_unfollow) {
                            Analytics.getInstance().track(
                                    new AnalyticsEvent2("Unfollow User",
                                            new AnalyticsParamsBuilder()
                                                    .put("User", profileUser.getUsername())
                                                    .put("Source", "Profile View")
                                                    .build()
                                    )
                            );
                            actionUser.setBackgroundResource(R.drawable.bg_round_corner_primary_button);
                            actionUserLabel.setText(R.string.label_follow_cap);
                            actionUserLabel.setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
                            actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
                            controller.unfollowUser(profileUser);
                            profileUser.setFollowing(false);
                            return true;
                        }
                        return false;
                    }
                });
                menu.show();
            } else {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_dark_gray_button);
                actionUserLabel.setText(R.string.label_following_cap);
                actionUserLabel.setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
                actionUserIcon.setImageResource(R.drawable.ic_following_user_light);
                controller.followUser(profileUser);
                profileUser.setFollowing(true);
            }
        }
    }

    /**
     * Same handling as a denied permission except for the message, which covers the permanently
     * blocked case.
     */
    protected void showStoragePermissionBlocked() {
        showProjects2(new ArrayList<IxdenexProject>());
        swipeProjects.setRefreshing(false);
        shouldLoadProjects = false;
        DialogHelper.showDialog(getActivity(), null, getString(R.string.message_access_ext_storage_blocked));
    }

    @OnClick(R.id.action_refresh)
    public void refreshPage() {
        refreshAction.setEnabled(false);
        swipeLomotifs.post(new Runnable() {
            @Override
            public void run() {
                swipeLomotifs.setRefreshing(true);
                controller.resetPaging();
                controller.loadVideos();
            }
        });
    }

    @OnClick(R.id.action_home)
    public void toHome() {
        if (currentTab == 1) {
            Intent intent = new Intent(getActivity(), LMLandingActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        getActivity().finish();
    }
}
