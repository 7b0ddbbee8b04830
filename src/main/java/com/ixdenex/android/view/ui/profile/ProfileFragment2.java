/*
 * Shows a user profile, the viewer's own or another user's, with a header of name, picture and
 * counts above two grids of in-progress projects and lomotifs. ProfileController2, created and
 * started in initAdapters, does the loading and follow work. The fragment forwards taps and grid
 * refreshes to it and gets results back through ProfileListener callbacks, many of which stop once
 * the fragment is no longer added. Callbacks and click handlers share the user, the selected tab,
 * the lomotifs-stale flag and the analytics screen name.
 */
package com.ixdenex.android.view.ui.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.PageViewEvent;
import com.ixdenex.android.analytics.EventWithBundle;
import com.ixdenex.android.app.view.settings.SettingsActivity_;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.NetworkUtils;
import com.ixdenex.android.network.upload.PhotoUploadRequest;
import com.ixdenex.android.network.upload.UploadService;
import com.ixdenex.android.util.AnalyticsParams;
import com.ixdenex.android.util.AppDefaults;
import com.ixdenex.android.util.CountFormatter;
import com.ixdenex.android.util.DeleteProjectListener;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.util.LayoutUtils;
import logging.Logger;
import com.ixdenex.android.util.AppPreferences;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.create.CreateVideoActivity_;
import com.ixdenex.android.view.ui.friends.FindUserActivity_;
import com.ixdenex.android.view.ui.friends.UserListActivity_;
import com.ixdenex.android.view.ui.home.LMLandingActivity_;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.ui.video.VideoFeedActivity_;
import com.ixdenex.android.view.widget.LMCircleImageView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;
import com.ixdenex.android.view.widget.MediaGridLayoutManager;

import java.util.List;

public class ProfileFragment2 extends BaseFragment implements ProfileController2.ProfileListener {
    @Bind(R.id.panel_tabs)
    View panelTabs;

    @Bind(R.id.tab_1)
    View tabInProgress;

    @Bind(R.id.tab_2)
    View tabLomotifs;

    @Bind(R.id.action_user)
    View actionUser;

    @Bind(R.id.action_user_label)
    TextView actionUserLabel;

    @Bind(R.id.action_user_icon)
    ImageView actionUserIcon;

    @Bind(R.id.action_settings)
    View actionSettings;

    @Bind(R.id.icon_action_home)
    View actionHome;

    @Bind(R.id.action_back)
    View actionBack;

    @Bind(R.id.action_bar_profile)
    View actionBarProfile;

    @Bind(R.id.image_user_profile)
    LMCircleImageView imageProfile;

    @Bind(R.id.loading_user_profile)
    View imageProfileLoading;

    @Bind(R.id.label_username)
    TextView labelUsername;

    @Bind(R.id.label_name)
    TextView labelName;

    @Bind(R.id.message_about_me)
    TextView labelAboutMe;

    @Bind(R.id.action_find_friends)
    View actionFindFriends;

    /**
     * Child 0 is the user header, which showUserHeader and a registration result return to.
     * resetProfile and showProfileMode for a logged-out viewer step to child 1.
     */
    @Bind(R.id.header_flipper)
    LMViewFlipper headerFlipper;

    @Bind(R.id.panel_stats_value)
    View panelStatsValue;

    @Bind(R.id.panel_stats_label)
    View panelStatsLabel;

    @Bind(R.id.value_followers)
    TextView followersCount;

    @Bind(R.id.value_following)
    TextView followingCount;

    @Bind(R.id.value_lomotifs)
    TextView lomotifsCount;

    /**
     * openInProgress steps this back and openLomotifs steps it forward, so child 0 holds the
     * projects grid and child 1 the lomotifs grid. showUserHeader and onActivityResult test
     * getCurrent against those indexes.
     */
    @Bind(R.id.grid_flipper)
    public LMViewFlipper gridFlipper;

    @Bind(R.id.swipe_refresh_projects)
    public SwipeRefreshLayout swipeProjects;

    @Bind(R.id.grid_project)
    public LMSimpleRecyclerView gridProjects;

    @Bind(R.id.panel_projects_error)
    public ViewGroup panelProjectError;

    @Bind(R.id.swipe_refresh_lomotifs)
    public SwipeRefreshLayout swipeLomotifs;

    @Bind(R.id.grid_lomotifs)
    public LMSimpleRecyclerView gridLomotifs;

    @Bind(R.id.panel_lomotifs_error)
    public ViewGroup panelLomotifsError;

    @Bind(R.id.panel_connectivity_error)
    public View panelConnectivityError;

    @Bind(R.id.action_refresh)
    public View refreshAction;

    /**
     * These are not bound by ButterKnife. setupViews finds them inside the two error panels, each
     * of which holds views with the ids icon_empty and label_error_message.
     */
    public ImageView projectsEmptyIcon;
    public TextView projectsEmptyLabel;
    public ImageView lomotifsEmptyIcon;
    public TextView lomotifsEmptyLabel;

    // Display mode of the profile
    private ProfileController2.DisplayMode displayMode;
    /**
     * With 0, showProfileMode opens the projects tab; any other value opens the lomotifs tab.
     * toHome also checks for 1 before bringing the landing screen forward.
     */
    private int selectedTab = 0;

    // List Adapters
    private ProjectAdapter projectAdapter;
    private IxdenexAdapter ixdenexAdapter;

    // User info
    private IxdenexUser user;

    /**
     * Stays true until showLomotifs has filled the grid. openLomotifs reloads only while it is
     * true. showUserHeader sets it again when the projects tab is showing, so the next switch to
     * lomotifs fetches fresh data.
     */
    private boolean lomotifsStale = true;

    /**
     * Set through newInstance and used only as the Source parameter of the profile analytics
     * event.
     */
    private String source;
    /**
     * Set in showProfileMode and used as the event name in showUserProfile. That event gets a name
     * only if showProfileMode has already run.
     */
    private String screenName;

    // Controller
    private ProfileController2 controller;

    /**
     * Created in initImageLoader and used by showUserProfile for both the blurred banner and the
     * circle picture.
     */
    private BitmapLoader bitmapLoader;

    /**
     * Stores the values in plain fields through the setters. initAdapters later hands displayMode
     * and user to the controller, and selectedTab decides which tab showProfileMode opens.
     */
    public static ProfileFragment2 newInstance(ProfileController2.DisplayMode displayMode, int selectedTab, IxdenexUser user, String source) {
        ProfileFragment2 fragment = new ProfileFragment2();
        Logger.debug("Display Mode: " + displayMode);
        fragment.setDisplayMode(displayMode);
        fragment.setSelectedTab(selectedTab);
        fragment.setUser(user);
        fragment.setSource(source);
        return fragment;
    }

    @Override
    protected void inflateLayout(ViewGroup parent, LayoutInflater inflater) {
        parent.addView(inflater.inflate(R.layout.screen_profile, null));
        ButterKnife.bind(this, parent);
    }

    /**
     * Sizes paddings and margins, prepares both grids with their own layout manager and
     * swipe-refresh layout, finds the empty-state views, and then calls onViewsInitialized.
     */
    @Override
    protected void setupViews(View root) {
        super.setupViews(root);

        Resources res = getResources();

        // Profile Info
        View panelFlipper = ButterKnife.findById(root, R.id.panel_flipper);
        LayoutUtils.applyDimension(res, R.dimen.padding_24dp, panelFlipper);
        LayoutUtils.applyDimension(res, R.dimen.margin_24dp, actionBack);
        LayoutUtils.applyDimension(res, R.dimen.margin_24dp, actionSettings);

        // Selecting the projects tab at the start matches gridFlipper starting on child 0.
        // openInProgress and openLomotifs use this selection flag to decide whether to flip.
        tabInProgress.setSelected(true);

        gridProjects.setHasFixedSize(false);
        gridLomotifs.setHasFixedSize(false);
        // Each grid gets its own layout manager instance rather than sharing one.
        MediaGridLayoutManager layoutManager = new MediaGridLayoutManager(getContext(), 3);
        gridProjects.setLayoutManager(layoutManager);
        MediaGridLayoutManager layoutManager2 = new MediaGridLayoutManager(getContext(), 3);
        gridLomotifs.setLayoutManager(layoutManager2);

        gridProjects.setSwipeRefreshLayout(swipeProjects);
        gridLomotifs.setSwipeRefreshLayout(swipeLomotifs);

        // Load-more starts off for both grids. Only showLomotifs turns it on again, for the
        // lomotifs grid, when the controller reports more pages; the projects grid keeps it off.
        gridProjects.setHasLoadMore(false);
        gridLomotifs.setHasLoadMore(false);

        lomotifsEmptyIcon = (ImageView) ButterKnife.findById(panelLomotifsError, R.id.icon_empty);
        lomotifsEmptyLabel = (TextView) ButterKnife.findById(panelLomotifsError, R.id.label_error_message);
        projectsEmptyIcon = (ImageView) ButterKnife.findById(panelProjectError, R.id.icon_empty);
        projectsEmptyLabel = (TextView) ButterKnife.findById(panelProjectError, R.id.label_error_message);
        // Only the projects icon is fixed here. showProfileMode and showLomotifs switch the
        // lomotifs icon between the happy and sad images.
        projectsEmptyIcon.setImageResource(R.drawable.ic_ixdenex_sad);

        onViewsInitialized();
    }

    @Override
    protected void initImageLoader() {
        super.initImageLoader();

        // This loader is separate from the ImageLoader instances handed to the two adapters in
        // initAdapters.
        bitmapLoader = new ImageLoader(getContext());
    }

    /**
     * Creates and starts the controller with the displayMode and user from newInstance, wires both
     * adapters and grid listeners to it, and finally requests the first page of lomotifs.
     */
    @Override
    protected void initAdapters() {
        super.initAdapters();

        controller = new ProfileController2(getContext(), displayMode, user, this);
        controller.start();

        // Projects grid
        projectAdapter = new ProjectAdapter(getContext(), new ImageLoader(getActivity()), AppDefaults.DEFAULT_OPTIONS);
        projectAdapter.setActionListener(new ProjectAdapter.ProjectActionListener() {
            @Override
            public void onSelected(IxdenexProject info) {

            }

            @Override
            public void onEditRequested(IxdenexProject project) {
                controller.editProject(project);
            }

            @Override
            public void onDeleteRequested(IxdenexProject project) {
                // The confirmation carries the project inside a DeleteProjectListener. Its click
                // handler reads the project back through getPayload, so it deletes the project the
                // dialog was opened for.
                showConfirmation(getString(R.string.title_delete_project),
                        getString(R.string.message_delete_project),
                        new DeleteProjectListener(project) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        controller.deleteProject((IxdenexProject) getPayload());
                    }
                });
            }

            @Override
            public void onDismissed(IxdenexProject project) {

            }
        });
        gridProjects.setAdapter(projectAdapter);
        gridProjects.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from the first page before reloading projects.
                controller.resetPaging();
                controller.loadProjects();
            }

            // Projects have no paging: load-more is switched off for this grid in setupViews, and
            // this handler is empty.
            @Override
            public void onLoadMore() {

            }
        });
        projectAdapter.notifyDataSetChanged();

        // Lomotifs grid
        ixdenexAdapter = new IxdenexAdapter(getContext(), new ImageLoader(getActivity()), AppDefaults.DEFAULT_OPTIONS);
        // Tapping a lomotif goes to the controller, which answers through openVideoFeed.
        ixdenexAdapter.setActionListener(new IxdenexAdapter.IxdenexActionListener() {
            @Override
            public void onVideoSelected(IxdenexVideo video) {
                controller.openVideo(video);
            }
        });
        gridLomotifs.setAdapter(ixdenexAdapter);
        gridLomotifs.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                controller.resetPaging();
                controller.loadLomotifs();
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches the next lomotifs page without resetting paging, so
                // showLomotifs appends it.
                controller.loadMoreLomotifs();
            }
        });
        ixdenexAdapter.notifyDataSetChanged();

        // The lomotifs load starts here whatever tab is selected. The projects load waits for
        // showProfileMode.
        controller.resetPaging();
        controller.loadLomotifs();
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setUser(IxdenexUser user) {
        this.user = user;
    }

    /**
     * Appends one project, then sets the empty-state icon and label from the adapter's item count,
     * as updateProjects does for a whole list.
     */
    @Override
    public void addProject(IxdenexProject info) {
        projectAdapter.add(info);
        projectAdapter.notifyDataSetChanged();

        // Show empty items
        if (projectAdapter.getItemCount() == 0) {
            projectsEmptyIcon.setVisibility(View.VISIBLE);
            projectsEmptyLabel.setVisibility(View.VISIBLE);
            projectsEmptyLabel.setText(getString(R.string.message_error_no_project));
        } else {
            projectsEmptyIcon.setVisibility(View.GONE);
            projectsEmptyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only true does anything. Any existing dialog is dismissed first, so at most one progress
     * dialog is shown. Hiding is left to dismissLoading calls such as those in updateProjects and
     * openProjectEditor.
     */
    @Override
    public void showLoading(boolean shouldShow) {
        if (shouldShow) {
            dismissLoading();
            loadingDialog = ProgressDialog.show(getContext(), "", getString(R.string.message_loading_ixdenex));
        }
    }

    /**
     * Records the edit, dismisses and drops the progress dialog, and opens CreateVideoActivity_
     * with the project and normal_flow false. It then finishes the host activity, closing this
     * profile screen.
     */
    @Override
    public void openProjectEditor(IxdenexProject project) {
        Analytics.getInstance().track(new ProjectEvent("Edit Project", project));
        dismissLoading();
        loadingDialog = null;
        Intent intent = new Intent(getContext(), CreateVideoActivity_.class);
        intent.putExtra("project", project);
        intent.putExtra("normal_flow", false);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Stops both spinners, empties the lomotifs grid, and shows the connectivity panel in place of
     * the lomotifs empty message. It re-enables the refresh action that refreshPage disabled and
     * disables the follow button until showUserProfile enables it again.
     */
    @Override
    public void showConnectivityError(int errorCode) {
        if (isAdded()) {
            swipeLomotifs.setRefreshing(false);
            swipeProjects.setRefreshing(false);
            ixdenexAdapter.clear();
            ixdenexAdapter.notifyDataSetChanged();

            refreshAction.setEnabled(true);
            actionUser.setEnabled(false);

            panelConnectivityError.setVisibility(View.VISIBLE);
            lomotifsEmptyIcon.setVisibility(View.GONE);
            lomotifsEmptyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the picture spinner that onActivityResult showed for the upload, then reports the
     * failure in an alert.
     */
    @Override
    public void showPictureError() {
        if (isAdded()) {
            imageProfileLoading.setVisibility(View.GONE);
            showAlert("", getString(R.string.message_error_profile_pic));
        }
    }

    /**
     * Turns the header into a placeholder when there is no user: stats hidden, find-friends shown,
     * and the name and username labels reused for a title and a subtitle of up to three lines.
     */
    @Override
    public void showNoUser() {
        if (isAdded()) {
            actionFindFriends.setVisibility(View.VISIBLE);
            panelStatsValue.setVisibility(View.GONE);
            panelStatsLabel.setVisibility(View.GONE);
            labelUsername.setMaxLines(3);
            panelLomotifsError.setVisibility(View.GONE);

            // Invisible keeps the button's space in the layout, and disabling it also stops taps.
            actionUser.setEnabled(false);
            actionUser.setVisibility(View.INVISIBLE);

            labelName.setText(getString(R.string.label_no_user_title));
            labelUsername.setText(getString(R.string.label_no_user_subtitle));
        }
    }

    /**
     * Records the profile view, keeps the user for the click handlers, and fills the header texts
     * and counts. It sets the follow button to match isFollowed and, when the user has an image
     * URL, loads the picture twice.
     */
    @Override
    public void showUserProfile(IxdenexUser user) {
        if (!isAdded()) return;

        // Viewer Username is none when nobody is logged in or the logged-in user is null;
        // otherwise it is the viewer's username.
        Analytics.getInstance().track(new AnalyticsEvent(screenName, new AnalyticsParams()
                .put("Profile Username", user.getUsername())
                .put("Viewer Username", !NetworkUtils.isLoggedIn() ? "none" : NetworkUtils.getLoggedInUser() == null ? "none" : NetworkUtils.getLoggedInUser().getUsername())
                .put("Viewer follower User", user.isFollowed())
                .put("Follower Count", user.getFollowersCount())
                .put("Following Count", user.getFollowingCount())
                .put("Ixdenex Count", user.getLomotifsCount())
                .put("Source", source)
                .build()));

        // Replaces the user from newInstance. performUserAction and the follower-list openers read
        // this field.
        this.user = user;

        actionUser.setEnabled(true);

        labelUsername.setText(getString(R.string.value_username, user.getUsername()));
        // The name falls back to the username when empty, and the about text falls back to a
        // default string when empty.
        labelName.setText(TextUtils.isEmpty(user.getName()) ? user.getUsername() : user.getName());
        labelAboutMe.setText(TextUtils.isEmpty(user.getAbout()) ?
                getString(R.string.value_default_about) : user.getAbout());

        followersCount.setText(String.valueOf(CountFormatter.format(user.getFollowersCount())));
        followingCount.setText(String.valueOf(CountFormatter.format(user.getFollowingCount())));
        lomotifsCount.setText(String.valueOf(CountFormatter.format(user.getLomotifsCount())));

        // The follow state picks the Following or the Follow background, label and icon. The label
        // colour is the same in both cases.
        if (user.isFollowed()) {
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_following);
            actionUserLabel.setText(R.string.label_following_cap);
            actionUserIcon.setImageResource(R.drawable.ic_following_user_light);
        }
        else {
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_follow);
            actionUserLabel.setText(R.string.label_follow_cap);
            actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
        }
        actionUserLabel.setTextColor(getColorValue(R.color.ixdenex_text_color_common_light));

        if (!TextUtils.isEmpty(user.getImageUrl())) {
            BitmapLoader.BitmapLoadOptions options = new BitmapLoader.BitmapLoadOptions();
            // First load: the image is blurred with radius 25 and center-cropped to 200 by 200 to
            // fill the action bar background.
            options.blurRadius = 25;
            options.blur = true;
            options.width = 200;
            options.height = 200;
            options.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
            final String imageUrl = user.getImageUrl();
            bitmapLoader.load(imageUrl, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    actionBarProfile.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }, options);

            // Second load of the same URL, with default options, for the circle picture itself.
            bitmapLoader.load(imageUrl, new BitmapLoader.BitmapLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    imageProfile.setImageBitmap(bitmap);
                    // The spinner stays visible while the uploading_pic preference is true, the
                    // same flag showProfileMode checks before showing it.
                    if (!AppPreferences.getInstance().getPreferences().getBoolean("uploading_pic", false)) {
                        imageProfileLoading.setVisibility(View.GONE);
                    }
                }
            }, new BitmapLoader.BitmapLoadOptions());
        }

    }

    /**
     * Moves the header to child 1, empties the lomotifs grid, and replaces the blurred banner with
     * the primary colour. It then returns to the projects tab and asks the controller to delete
     * the projects currently listed.
     */
    @Override
    public void resetProfile() {
        if (!isAdded()) return;

        if (headerFlipper.getCurrent() == 0) headerFlipper.showNext();

        ixdenexAdapter.clear();
        ixdenexAdapter.notifyDataSetChanged();
        actionBarProfile.setBackground(null);
        actionBarProfile.setBackgroundColor(getColorValue(R.color.ixdenex_primary));

        openInProgress();
        controller.deleteProjects(projectAdapter.getItems());
    }

    /**
     * Hands the request to UploadService as the upload_request extra. Nothing happens once the
     * fragment is no longer added.
     */
    @Override
    public void startUpload(PhotoUploadRequest request) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), UploadService.class);
            intent.putExtra("upload_request", request);
            getActivity().startService(intent);
        }
    }

    /**
     * Reloads projects without resetPaging, unlike the pull-to-refresh path.
     */
    @Override
    public void reloadProjects() {
        controller.loadProjects();
    }

    /**
     * Opens SocialActivity with from_others set. The logged-out prompt in onFollowChanged also
     * reaches this method.
     */
    @OnClick(R.id.action_social)
    public void login() {
        Intent intent = new Intent(getActivity(), SocialActivity.class);
        intent.putExtra("from_others", true);
        startActivity(intent);
    }

    @OnClick(R.id.action_find_friends)
    public void inviteFriends() {
        startActivity(new Intent(getActivity(), FindUserActivity_.class));
    }

    /**
     * Uses request code 103. When settings returns RESULT_OK, onActivityResult calls toHome.
     */
    @OnClick(R.id.action_settings)
    public void openSettings() {
        Analytics.getInstance().track(new AnalyticsEvent("Select Settings"));
        startActivityForResult(new Intent(getContext(), SettingsActivity_.class), 103);
    }

    /**
     * Passes display_mode 0 here, versus 1 in openFollowingList, with the user as user_info. It
     * returns without action while user is null.
     */
    @OnClick({R.id.label_followers, R.id.value_followers})
    public void openFollowersList() {
        if (user == null) return;
        Intent intent = new Intent(getActivity(), UserListActivity_.class);
        intent.putExtra("display_mode", 0);
        intent.putExtra("user_info", user);
        startActivity(intent);
    }

    @OnClick({R.id.label_following, R.id.value_following})
    public void openFollowingList() {
        if (user == null) return;
        Intent intent = new Intent(getActivity(), UserListActivity_.class);
        intent.putExtra("display_mode", 1);
        intent.putExtra("user_info", user);
        startActivity(intent);
    }

    /**
     * Acts only when the projects tab is not already selected, so repeated taps do not step
     * gridFlipper again. resetProfile and showProfileMode also call it.
     */
    @OnClick(R.id.tab_1)
    public void openInProgress() {
        if (!tabInProgress.isSelected()) {
            tabInProgress.setSelected(true);
            tabLomotifs.setSelected(false);
            gridFlipper.showPrevious();
        }
    }

    /**
     * Steps gridFlipper forward to the lomotifs grid. If lomotifs are still stale, it shows the
     * spinner and loads them, posted to the grid's message queue so it runs after the current
     * layout work.
     */
    @OnClick(R.id.tab_2)
    public void openLomotifs() {
        if (!tabLomotifs.isSelected()) {
            tabLomotifs.setSelected(true);
            tabInProgress.setSelected(false);
            gridFlipper.showNext();
            if (lomotifsStale) {
                gridLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadLomotifs();
                    }
                });
            }
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @OnClick(R.id.action_back)
    public void back() {
        getActivity().finish();
    }

    /**
     * For selectedTab 1, the landing activity is brought to the front, reusing a running instance
     * through REORDER_TO_FRONT, before the host activity finishes. For other values the activity
     * only finishes.
     */
    @OnClick(R.id.icon_action_home)
    public void toHome() {
        if (selectedTab == 1) {
            Intent intent = new Intent(getActivity(), LMLandingActivity_.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        getActivity().finish();
    }

    /**
     * Disables the refresh action until showConnectivityError enables it again. It then reloads
     * lomotifs from the first page with the spinner showing.
     */
    @OnClick(R.id.action_refresh)
    public void refreshPage() {
        refreshAction.setEnabled(false);
        swipeLomotifs.post(new Runnable() {
            @Override
            public void run() {
                swipeLomotifs.setRefreshing(true);
                controller.resetPaging();
                controller.loadLomotifs();
            }
        });
    }

    /**
     * Offers change or cancel. Change opens a picker for any image type with request code 101, and
     * onActivityResult uploads the result. showProfileMode makes the picture unclickable on
     * another user's profile.
     */
    @OnClick(R.id.image_user_profile)
    public void changeImageProfile() {
        PopupMenu menu = new PopupMenu(getContext(), imageProfile);
        menu.getMenuInflater().inflate(R.menu.picture_action_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.profile_picture_action_change:
                        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
                        choosePictureIntent.setType("image/*");
                        startActivityForResult(choosePictureIntent, 101);
                        return true;
                    case R.id.profile_picture_action_cancel:
                        return true;
                    default:
                        return false;
                }
            }
        });
        menu.show();
    }

    /**
     * A followed user gets a menu to confirm unfollowing; an unfollowed user is followed at once.
     * Either way, the button is redrawn and the user's flag flipped before the controller answers.
     * onFollowFailed restores both when the controller reports a failure.
     */
    @OnClick(R.id.action_user)
    public void performUserAction() {
        if (user == null) return;

        if (user.isFollowed()) {
            PopupMenu menu = new PopupMenu(getContext(), actionUser);
            menu.getMenuInflater().inflate(R.menu.unfollow_action_menu, menu.getMenu());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.user_action_unfollow:
                            Analytics.getInstance().track(new AnalyticsEvent("Unfollow User", new AnalyticsParams()
                                    .put("User", user.getUsername())
                                    .put("Source", "Profile View")
                                    .build()));

                            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_follow);
                            actionUserLabel.setText(R.string.label_follow_cap);
                            actionUserLabel.setTextColor(getColorValue(R.color.ixdenex_text_color_common_light));
                            actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);

                            controller.unfollow(user);
                            user.setFollowed(false);
                            return true;
                        case R.id.user_action_cancel:
                            return true;
                        default:
                            return false;
                    }
                }
            });
            menu.show();
        }
        else {
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_following);
            actionUserLabel.setText(R.string.label_following_cap);
            actionUserLabel.setTextColor(getColorValue(R.color.ixdenex_text_color_common_light));
            actionUserIcon.setImageResource(R.drawable.ic_following_user_light);

            controller.follow(user);
            user.setFollowed(true);
        }
    }

    /**
     * Reports the project count under an empty event name, then replaces the grid contents through
     * updateProjects.
     */
    @Override
    public void onProjectsLoaded(List<IxdenexProject> projects) {
        Bundle bundle = new Bundle();
        bundle.putInt("Total Number of Projects Made", projects.size());
        Analytics.getInstance().track(new EventWithBundle("", bundle));
        updateProjects(projects);
    }

    public void setDisplayMode(ProfileController2.DisplayMode mode) {
        this.displayMode = mode;
    }

    /**
     * Sets up the header buttons, tabs and analytics for the viewer's own profile or another
     * user's, then starts the first load for the selected tab.
     */
    @Override
    public void showProfileMode(boolean isMyProfile, boolean fromBackStack, boolean isRegistered) {
        if (isAdded()) {
            // Stored for showUserProfile, which names its analytics event after this value.
            screenName = isMyProfile ? "View Profile" : "View Others Profile";
            if (isMyProfile) {
                Analytics.getInstance().track(new PageViewEvent("Profile View"));
                imageProfile.setClickable(true);

                // An own profile reached from the back stack gets a back button; otherwise
                // settings and home are shown instead.
                if (fromBackStack) {
                    actionBack.setVisibility(View.VISIBLE);
                    actionSettings.setVisibility(View.GONE);
                    actionHome.setVisibility(View.GONE);
                } else {
                    actionBack.setVisibility(View.GONE);
                    actionSettings.setVisibility(View.VISIBLE);
                    actionHome.setVisibility(View.VISIBLE);
                }

                // Registered: the picture spinner reappears if an upload is flagged. Logged out:
                // the header moves to child 1, and the lomotifs panel shows a happy icon with the
                // logged-out message.
                if (isRegistered) {
                    if (AppPreferences.getInstance().getPreferences().getBoolean("uploading_pic", false)) {
                        imageProfileLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (headerFlipper.getCurrent() == 0) {
                        headerFlipper.showNext();
                    }
                    lomotifsEmptyIcon.setVisibility(View.VISIBLE);
                    lomotifsEmptyIcon.setImageResource(R.drawable.ic_ixdenex_happy);
                    lomotifsEmptyLabel.setVisibility(View.VISIBLE);
                    lomotifsEmptyLabel.setText(getString(R.string.message_error_no_lomotifs_logged_out));
                }

                // On one's own profile the follow button is hidden and the tabs are shown. Another
                // user's profile gets the reverse, plus only the back button.
                actionUser.setVisibility(View.GONE);
                panelTabs.setVisibility(View.VISIBLE);
            } else {
                Analytics.getInstance().track(new PageViewEvent("Profile View of Others"));
                imageProfile.setClickable(false);

                actionBack.setVisibility(View.VISIBLE);
                actionSettings.setVisibility(View.GONE);
                actionHome.setVisibility(View.GONE);

                panelTabs.setVisibility(View.GONE);
                actionUser.setVisibility(View.VISIBLE);
            }

            // Posted so the first load starts after the views are laid out. Tab 0 shows the
            // projects spinner, selects projects and loads them; any other tab goes through
            // openLomotifs, which reloads only while lomotifs are stale.
            gridFlipper.post(new Runnable() {
                @Override
                public void run() {
                    if (selectedTab == 0) {
                        swipeProjects.setRefreshing(true);
                        openInProgress();
                        controller.loadProjects();
                    } else {
                        openLomotifs();
                    }
                }
            });
        }
    }

    /**
     * Hides the empty and connectivity panels, then either replaces the lomotifs (reload) or
     * appends videoList as the next page. It stops the spinner and passes hasMore to the grid's
     * load-more setting.
     */
    @Override
    public void showLomotifs(boolean isMyProfile, boolean hasMore, boolean reload, List<IxdenexVideo> videoList, boolean isRegistered) {
        if (isAdded()) {
            lomotifsEmptyIcon.setVisibility(View.GONE);
            lomotifsEmptyLabel.setVisibility(View.GONE);
            panelConnectivityError.setVisibility(View.GONE);

            if (reload) {
                ixdenexAdapter.clear();
                // On an empty reload, the message depends on the case: own and registered, own and
                // logged out, or another user's profile, which shows the private label.
                if (videoList.size() == 0) {
                    lomotifsEmptyIcon.setVisibility(View.VISIBLE);
                    lomotifsEmptyIcon.setImageResource(R.drawable.ic_ixdenex_sad);
                    lomotifsEmptyLabel.setVisibility(View.VISIBLE);

                    if (isMyProfile) {
                        if (isRegistered) {
                            lomotifsEmptyLabel.setText(getString(R.string.message_error_no_lomotifs));
                        } else {
                            lomotifsEmptyLabel.setText(getString(R.string.message_error_no_lomotifs_logged_out));
                        }
                    } else {
                        lomotifsEmptyLabel.setText(getString(R.string.label_lomotifs_private));
                    }
                }
            }

            // Marks lomotifs fresh, so the next openLomotifs does not reload.
            lomotifsStale = false;
            swipeLomotifs.setRefreshing(false);
            ixdenexAdapter.addAll(videoList);
            ixdenexAdapter.notifyDataSetChanged();

            gridLomotifs.setHasLoadMore(hasMore);
        }
    }

    /**
     * Replaces the whole project list and stops the projects spinner. It toggles the empty state,
     * so an empty list shows the sad icon and the no-project message, and dismisses any progress
     * dialog from showLoading.
     */
    public void updateProjects(List<IxdenexProject> projects) {
        projectAdapter.clear();
        projectAdapter.addAll(projects);
        projectAdapter.notifyDataSetChanged();
        swipeProjects.setRefreshing(false);

        if (projects.size() == 0) {
            projectsEmptyIcon.setVisibility(View.VISIBLE);
            projectsEmptyLabel.setVisibility(View.VISIBLE);
            projectsEmptyLabel.setText(getString(R.string.message_error_no_project));
        } else {
            projectsEmptyIcon.setVisibility(View.GONE);
            projectsEmptyLabel.setVisibility(View.GONE);
        }

        dismissLoading();
    }

    /**
     * Uses request code 104, so a RESULT_OK back from the feed reloads lomotifs in
     * onActivityResult. display_mode is 0 for one's own profile and 1 otherwise, and the
     * fragment's user field is sent as user.
     */
    @Override
    public void openVideoFeed(boolean isMyProfile, IxdenexUser owner, IxdenexVideo selectedItem) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), VideoFeedActivity_.class);
            intent.putExtra("user", this.user);
            intent.putExtra("video", selectedItem);
            intent.putExtra("display_mode", isMyProfile ? 0 : 1);
            startActivityForResult(intent, 104);
        }
    }

    /**
     * Applies the controller's follow state to the user. Only an unfollow redraws the button,
     * since performUserAction already drew the Following look for a follow, and a follow records
     * success. A viewer who is not registered gets a dialog whose positive button runs login, and
     * the attempt is recorded.
     */
    @Override
    public void onFollowChanged(IxdenexUser user, boolean isFollowed, boolean isRegistered) {
        if (!isAdded()) return;

        user.setFollowed(isFollowed);

        if (!isFollowed) {
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_follow);
            actionUserLabel.setText(R.string.label_follow_cap);
            actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
        }

        if (isFollowed) {
            Analytics.getInstance().track(new AnalyticsEvent("Follow User Success",
                    new AnalyticsParams().put("User", user.getUsername()).put("Source", "Profile View").build()));
        }

        if (!isRegistered) {
            DialogUtils.showDialog(getActivity(), getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in),
                    getString(R.string.label_social_action), getString(R.string.label_button_cancel), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                login();
                            }
                        }
                    });
            Analytics.getInstance().track(new AnalyticsEvent("Follow User attempt while logged out",
                    new AnalyticsParams().put("User", user.getUsername()).put("Source", "Profile View").build()));
        }
    }

    @Override
    public void onFollowFailed(IxdenexUser user, boolean isFollowed, boolean isRegistered) {
        if (!isAdded()) return;

        // Restores the opposite of the requested state and redraws the button. Only a failed
        // unfollow (isFollowed false) shows a message.
        user.setFollowed(!isFollowed);

        // Reset button state
        if (!isFollowed) {
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_following);
            actionUserLabel.setText(R.string.label_following_cap);
            actionUserIcon.setImageResource(R.drawable.ic_following_user_light);

            // Show failure dialog
            DialogUtils.showMessage(getActivity(), "", getString(R.string.message_failed_unfollow, user.getUsername()));
        } else {
            // A failed follow (isFollowed true) sets the user back to unfollowed and redraws the
            // Follow look without a message.
            actionUser.setBackgroundResource(R.drawable.bg_button_user_action_follow);
            actionUserLabel.setText(R.string.label_follow_cap);
            actionUserIcon.setImageResource(R.drawable.ic_follow_user_light);
        }
    }

    /**
     * Resets paging and brings back the user header (child 0), then refreshes lomotifs for the new
     * state.
     */
    @Override
    public void showUserHeader() {
        if (isAdded()) {
            controller.resetPaging();

            if (headerFlipper.getCurrent() == 1) headerFlipper.showPrevious();

            // With the projects grid showing, the reload is deferred by marking lomotifs stale;
            // with the lomotifs grid showing, it reloads now.
            if (gridFlipper.getCurrent() == 0) {
                lomotifsStale = true;
            } else {
                swipeLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadLomotifs();
                    }
                });
            }
        }
    }

    /**
     * Dispatches on the request codes started here: 101 picture pick, 103 settings and 104 video
     * feed, plus 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // Code 100 acts only when the result code equals the action_registered id. It brings
            // back the user header and reloads the lomotifs grid if that grid is showing.
            if (resultCode == R.id.action_registered) {
                if (headerFlipper.getCurrent() == 1) {
                    headerFlipper.showPrevious();
                }
                if (gridFlipper.getCurrent() == 1) {
                    gridLomotifs.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeLomotifs.setRefreshing(true);
                            controller.loadLomotifs();
                        }
                    });
                }
            }
        } else if (requestCode == 101) {
            // The picked image's Uri is uploaded. The spinner stays until a later picture load or
            // showPictureError hides it.
            if (data != null) {
                imageProfileLoading.setVisibility(View.VISIBLE);
                controller.uploadPicture(data.getData());
            }
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                swipeLomotifs.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLomotifs.setRefreshing(true);
                        controller.loadLomotifs();
                    }
                });
            }
        } else if (requestCode == 103) {
            // Settings returning RESULT_OK goes through toHome, which finishes the host activity.
            if (resultCode == Activity.RESULT_OK) {
                this.toHome();
            }
        }
    }

    @Override
    public void onPageIdle() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the controller after the base class has torn down the view.
        controller.destroy();
    }
}
