/*
 * Runs a user profile screen: a header with avatar, names, counts and a follow button, over a
 * pager whose first page is a project grid and whose second is a grid of posted ixdenex videos.
 * The fragment is the view for ProfilePresenter. createPresenter builds the presenter with a
 * storage PermissionRequester, initView wires the pager pages and both adapters, and the presenter
 * then drives the screen through callbacks such as showProfile, setLoading, showOldProjects and
 * showLomotifs. The User shown is stored as a tag on labelUsername, and the follow, followers and
 * following handlers read and change that tag. The fragment is subscribed to EventBus from
 * createPresenter until onDestroyView, and receives delete and upload events only in that span.
 */
package com.ixdenex.android.app.ui.screen.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.app.data.event.BasicUploadEvent;
import com.ixdenex.android.app.data.event.DeleteIxdenexEvent;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.view.ui.create.ProjectAnalytics;
import com.ixdenex.android.app.model.helper.PermissionRequest;
import com.ixdenex.android.app.model.helper.PermissionRequester;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.screen.finduser.FindUserFragment;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity;
import com.ixdenex.android.app.ui.screen.settings.MainSettingsFragment;
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;
import com.ixdenex.android.app.ui.screen.userlist.follow.MainUserListFragment;
import com.ixdenex.android.core.data.mapper.user.UserMapper;
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs;
import com.ixdenex.android.core.presentation.base.view.mvp.BaseMvpFragment;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.NumberFormatter;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.util.thread.ThreadPools;
import com.ixdenex.android.view.ui.create.CreateVideoActivity;
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;
import com.ixdenex.android.view.widget.LMViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Binds the screen_profile_info layout and implements the presenter's ProfileView, so every
 * presenter callback below lands on this fragment.
 */
@ScreenLayout(resourceLayout = R.layout.screen_profile_info)
public class ProfileFragment extends BaseMvpFragment<ProfilePresenter, ProfilePresenter.ProfileView> implements ProfilePresenter.ProfileView {
    /**
     * Same instance that createPresenter returns, kept so click handlers and callbacks can call
     * the presenter directly.
     */
    ProfilePresenter presenter;
    IxdenexListAdapter ixdenexAdapter;
    ProjectListAdapter projectAdapter;
    private PopupMenu popupMenu;

    @BindView(R.id.action_back) View actionBack;
    @BindView(R.id.action_bar_profile) View actionBarProfile;
    @BindView(R.id.action_settings) View actionSettings;
    @BindView(R.id.action_add_friends) View actionAddFriends;
    @BindView(R.id.action_find_friends) View actionFindFriends;
    @BindView(R.id.image_user_profile) CircleImageView imageProfile;
    @BindView(R.id.loading_user_profile) View imageProfileLoading;
    @BindView(R.id.verify_badge) ImageView verifyBadge;
    @BindView(R.id.label_username) TextView labelUsername;
    @BindView(R.id.label_name) TextView labelName;
    @BindView(R.id.message_about_me) TextView labelAboutMe;
    @BindView(R.id.header_flipper) LMViewFlipper headerFlipper;
    @BindView(R.id.action_user) View actionUser;
    @BindView(R.id.action_user_label) TextView actionUserLabel;
    @BindView(R.id.panel_flipper) View panelFlipper;

    @BindView(R.id.panel_tabs) View panelTabs;
    @BindView(R.id.tab_1) View tabInProgress;
    @BindView(R.id.tab_2) View tabLomotifs;
    @BindView(R.id.tab_3) View tabChallenge;

    @BindView(R.id.panel_stats_label) View panelStatsLabel;
    @BindView(R.id.panel_stats_value) View panelStatsValue;
    @BindView(R.id.value_followers) TextView followersCount;
    @BindView(R.id.value_following) TextView followingCount;
    @BindView(R.id.value_lomotifs) TextView lomotifsCount;
    @BindView(R.id.cont_ixdenex_counts) View ixdenexCountCont;
    @BindView(R.id.user_content_pager) LMViewPager userContentPager;


    // user projects
    public SwipeRefreshLayout projectsRefreshLayout;
    public LMSimpleRecyclerView projectsRecyclerView;
    public ImageView projectsEmptyIcon;
    public TextView projectsErrorLabel;

    // user lomotifs
    public SwipeRefreshLayout lomotifsRefreshLayout;
    public LMSimpleRecyclerView lomotifsRecyclerView;
    public ImageView lomotifsEmptyIcon;
    public TextView lomotifsEmptyMessage;
    public View panelConnectivityError;

    // dialog
    public androidx.appcompat.app.AlertDialog dialog;

    /**
     * Filled from the arguments, then replaced by the loaded user's username in showProfile.
     * setLoading(false) uses its emptiness to choose the header child.
     */
    String username = null;
    int initialTab = 0;
    String source = null;
    /**
     * Read from the "parent" argument. It sets the visibility of settings, add-friends and back,
     * and isOwnProfile returns it. showProfile has its own parameter of the same name, which hides
     * this field inside that method, so showProfile never changes it.
     */
    boolean ownProfile = false;
    /**
     * Set only by showOldProjects. It is cleared when storage permission is denied or blocked, or
     * when the project list comes back empty, so onResume reloads projects only after a listing
     * has succeeded.
     */
    boolean projectsLoaded = false;

    @Override
    public ProfilePresenter createPresenter() {
        // The fragment fills both roles. As the requester's PermissionCallback it receives the
        // storage denied, blocked and rationale callbacks below.
        PermissionRequester permissionRequester = new PermissionRequester(this, this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE });
        // The presenter receives the username the field holds right now. Later assignments to the
        // field, such as the one in showProfile, do not reach the presenter.
        presenter = new ProfilePresenter(username, getContext(), ApiClient.getInstance(), permissionRequester, getNavigationController());
        // The same requester is handed to the presenter and to the base class, so both act on one
        // write-storage request.
        setPermissionRequester(permissionRequester);
        // Because onDeleteIxdenex is a sticky subscriber, EventBus hands it any DeleteIxdenexEvent
        // posted before this registration at once. onDestroyView must undo this registration.
        EventBus.getDefault().register(this);
        return presenter;
    }

    @Override
    public ProfilePresenter.ProfileView initView() {
        // The tabs, username, counts and follow button start hidden. showProfile or showNoUser
        // reveals them once the presenter has data.
        tabInProgress.setVisibility(View.INVISIBLE);
        tabChallenge.setVisibility(View.GONE);
        actionSettings.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        actionAddFriends.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        labelUsername.setVisibility(View.INVISIBLE);
        tabLomotifs.setVisibility(View.INVISIBLE);
        ixdenexCountCont.setVisibility(View.INVISIBLE);
        actionBack.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        imageProfile.setClickable(ownProfile);
        actionUser.setVisibility(View.INVISIBLE);
        // Tab 1 starts selected, so a first click on it does nothing. The guard in
        // onLomotifsTabClicked sees tab 2 unselected, so tab 2 still switches and loads.
        tabInProgress.setSelected(true);

        // pager setup
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getContext());
        userContentPager.setAdapter(adapter);
        // With swiping off, the page changes only through the tab handlers, and those also start
        // the loads for each page.
        userContentPager.setSwipeable(false);
        userContentPager.setForceHorizontalScrollFreeze(true);

        // projects and lomotifs pages
        View pageProjects = adapter.getPageView(0);
        View pageLomotifs = adapter.getPageView(1);

        projectsRefreshLayout = (SwipeRefreshLayout) pageProjects.findViewById(R.id.refresh_projects);
        projectsRecyclerView = (LMSimpleRecyclerView) pageProjects.findViewById(R.id.grid_project);
        projectsEmptyIcon = (ImageView) pageProjects.findViewById(R.id.icon_empty);
        projectsEmptyIcon.setImageResource(R.drawable.ic_ixdenex_sad);
        projectsErrorLabel = (TextView) pageProjects.findViewById(R.id.label_error_message);

        lomotifsRefreshLayout = (SwipeRefreshLayout) pageLomotifs.findViewById(R.id.refresh_lomotifs);
        lomotifsRecyclerView = (LMSimpleRecyclerView) pageLomotifs.findViewById(R.id.grid_lomotifs);
        lomotifsEmptyIcon = (ImageView) pageLomotifs.findViewById(R.id.icon_empty);
        lomotifsEmptyMessage = (TextView) pageLomotifs.findViewById(R.id.label_error_message);
        panelConnectivityError = pageLomotifs.findViewById(R.id.panel_connectivity_error);
        // Stays hidden until showLomotifsPanel reports a load failure. showLomotifs and
        // setLoading(false) hide it again.
        panelConnectivityError.setVisibility(View.GONE);
        View actionRefresh = pageLomotifs.findViewById(R.id.action_refresh);
        // The retry button inside the connectivity panel. The same listener is fired by code at
        // the end of initView.
        actionRefresh.setOnClickListener(new RefreshClickListener(this));

        // create adapter
        projectAdapter = new ProjectListAdapter(getContext(), ThreadPools.getInstance().getBackgroundExecutor());
        projectAdapter.setImageLoader(new ImageLoader(getContext()));
        projectAdapter.setActionListener(new ProjectItemListener(this));
        projectsRecyclerView.setHasFixedSize(false);
        // Three columns per row. The ixdenex grid below uses the same layout.
        LMMediaGridLayoutManager layoutManager = new LMMediaGridLayoutManager(getContext(), 3);
        projectsRecyclerView.setLayoutManager(layoutManager);
        projectsRecyclerView.setSwipeRefreshLayout(projectsRefreshLayout);
        // The project grid never pages. For the ixdenex grid, showLomotifs sets load-more from the
        // hasMoreData it receives.
        projectsRecyclerView.setHasLoadMore(false);
        projectsRecyclerView.setAdapter(projectAdapter);
        projectsRecyclerView.setActionListener(new ProjectListActionListener(this));

        ixdenexAdapter = new IxdenexListAdapter(getContext(), ThreadPools.getInstance().getBackgroundExecutor());
        ixdenexAdapter.setImageLoader(new ImageLoader(getContext()));
        ixdenexAdapter.setActionListener(new IxdenexItemListener(this));
        lomotifsRecyclerView.setHasFixedSize(false);
        LMMediaGridLayoutManager ixdenexLayoutManager = new LMMediaGridLayoutManager(getContext(), 3);
        lomotifsRecyclerView.setLayoutManager(ixdenexLayoutManager);
        lomotifsRecyclerView.setSwipeRefreshLayout(lomotifsRefreshLayout);
        lomotifsRecyclerView.setHasLoadMore(false);
        lomotifsRecyclerView.setAdapter(ixdenexAdapter);
        lomotifsRecyclerView.setActionListener(new IxdenexListActionListener(this));

        // Fires the refresh listener as if the retry button were tapped, to start the first load.
        // It runs after both adapters and listeners exist, so whatever the listener sets off finds
        // the lists ready.
        actionRefresh.performClick();

        return this;
    }

    @Override
    protected void readArguments(Bundle args) {
        // With no arguments the defaults stay: username and source null, tab 0, and ownProfile
        // false, which shows the back button and hides settings.
        if (args != null) {
            username = args.getString("username");
            initialTab = args.getInt("initial_tab", 0);
            source = args.getString("source");
            ownProfile = args.getBoolean("parent", false);
        }
    }

    @Override
    protected void applyArguments(Bundle savedInstanceState) {
        // The bundle must not be null, since it is read without a check. The tab is read under the
        // key "tab" here, while readArguments uses "initial_tab".
        super.applyArguments(savedInstanceState);
        Bundle bundle = savedInstanceState;
        username = bundle.getString("username");
        initialTab = bundle.getInt("tab", 0);
        source = bundle.getString("source");
        ownProfile = bundle.getBoolean("parent", false);
        // The views are already bound at this point, so the header actions are shown or hidden
        // again to match the restored ownProfile.
        actionSettings.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        actionBack.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        actionAddFriends.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the not-following state: a bordered background with the "follow" label in the primary
     * color. showProfile uses the same style when isFollowing is false.
     */
    public void showUnfollowButton() {
        actionUser.setBackgroundResource(R.drawable.bg_selector_border_red);
        actionUserLabel.setText(R.string.label_follow_cap);
        actionUserLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_primary, null));
    }

    /**
     * Shows the following state: a filled background with the "following" label in light text, as
     * showProfile does when isFollowing is true.
     */
    public void showFollowingButton() {
        actionUser.setBackgroundResource(R.drawable.bg_round_corner_red_button);
        actionUserLabel.setText(R.string.label_following_cap);
        actionUserLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_text_color_common_light, null));
    }

    @Override
    public void onStarted() {
        // no op
    }

    /**
     * Retry and reload both return the screen to its loading state.
     */
    @Override
    public void onRetry() {
        showLoadingState();
    }

    @Override
    public void onReload() {
        showLoadingState();
    }

    /**
     * The same analytics event and destination as onAddFriends. One button is shown by showNoUser,
     * the other only on your own profile.
     */
    @OnClick(R.id.action_find_friends)
    public void onFindFriendsClicked() {
        Analytics.getInstance().event("Select Find Friends").send();
        presenter.navigateTo(FindUserFragment.class);
    }

    @OnClick(R.id.action_add_friends)
    public void onAddFriends() {
        Analytics.getInstance().event("Select Find Friends").send();
        presenter.navigateTo(FindUserFragment.class);
    }

    @OnClick(R.id.action_back)
    public void onBackClicked() {
        presenter.navigateBack();
    }

    /**
     * The user tag is null before a profile loads and after showNoUser, and then the tap does
     * nothing.
     */
    @OnClick(R.id.action_user)
    public void onSocialActionClicked() {
        User user = (User) labelUsername.getTag(R.id.tag_data);
        if (user != null) {
            if (user.isFollowing) {
                // Already following, so the tap opens an unfollow menu, and ProfileMenuListener
                // handles the chosen item.
                popupMenu = new PopupMenu(getContext(), actionUser);
                popupMenu.getMenuInflater().inflate(R.menu.unfollow_action_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new ProfileMenuListener(this));
                popupMenu.show();
            }
            else {
                // Follow is applied optimistically: the button and the tag's flag flip before the
                // server answers. onFollowFailed puts both back.
                showFollowingButton();
                presenter.followUser();
                user.isFollowing = true;
            }
        }
    }

    @OnClick(R.id.action_settings)
    public void onSettingsClicked() {
        Analytics.getInstance().event("profile_click_settings").send();
        // Request code 0 sends the result to case 0 of onActivityResult, which opens LMTabActivity
        // on tab 0 when the result is RESULT_OK.
        presenter.navigateTo(MainSettingsFragment.class, new NavigationArgs.Builder().requestCode(0).build());
    }

    /**
     * Both the count value and the second bound view route to the same tab switch.
     */
    @OnClick({R.id.value_lomotifs, 2131296717})
    public void onLomotifsClicked() {
        onLomotifsTabClicked();

    }

    @OnClick({R.id.value_followers, 2131296702})
    public void onFollowersClicked() {
        User user = (User) labelUsername.getTag(R.id.tag_data);
        if (user != null) {
            // UserMapper turns the tagged User into the form that MainUserListFragment takes as
            // its "user" argument.
            presenter.navigateTo(MainUserListFragment.class, new NavigationArgs.Builder().put("user", new UserMapper().map(user)).build());
        }
    }

    @OnClick({R.id.value_following, 2131296703})
    public void onFollowingsClicked() {
        User user = (User) labelUsername.getTag(R.id.tag_data);
        if (user != null) {
            // Same as onFollowersClicked, but initial_tab 1 opens the list screen on its second
            // tab.
            presenter.navigateTo(MainUserListFragment.class, new NavigationArgs.Builder().put("user", new UserMapper().map(user)).put("initial_tab", 1).build());
        }
    }

    /**
     * Only reachable on your own profile, because initView and showProfile set the image clickable
     * only then. PictureMenuListener handles the picture actions.
     */
    @OnClick(R.id.image_user_profile)
    public void onUserProfilePicClicked() {
        popupMenu = new PopupMenu(getContext(), imageProfile);
        popupMenu.getMenuInflater().inflate(R.menu.picture_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PictureMenuListener(this));
        popupMenu.show();
    }

    @OnClick(R.id.action_sign_up_login)
    public void onSignUpLoginClicked() {
        // A session that is already logged in forces a fresh user load. Otherwise the social login
        // screen opens with request code 1, and case 1 of onActivityResult refreshes everything
        // when it returns.
        if (UserSession.isLoggedIn()) {
            presenter.setRefreshUser(true);
            presenter.loadUser();
        } else {
            presenter.navigateTo(SocialMainActivity.class, new NavigationArgs.Builder().put("source", ProfileFragment.class.getSimpleName()).requestCode(1).build());
        }
    }

    @OnClick(R.id.tab_1)
    public void onInProgressTabClicked() {
        // Each tab handler acts only when its tab is not yet selected and leaves exactly one tab
        // selected. Repeated taps therefore do not restart loads.
        if (!tabInProgress.isSelected()) {
            tabInProgress.setSelected(true);
            tabLomotifs.setSelected(false);
            tabChallenge.setSelected(false);
            userContentPager.setCurrentItem(0, true);
        }
    }

    @OnClick(R.id.tab_2)
    public void onLomotifsTabClicked() {
        if (!tabLomotifs.isSelected()) {
            tabLomotifs.setSelected(true);
            tabInProgress.setSelected(false);
            tabChallenge.setSelected(false);
            userContentPager.setCurrentItem(1, true);
            // Ixdenex videos are reloaded every time this tab becomes the selected one.
            presenter.loadLomotifs();
        }
    }

    @OnClick(R.id.tab_3)
    public void onChallengesTabClicked() {
        // initView and showProfile keep this tab hidden, so in the shown code it is reached only
        // through restoreSelectedTab with a saved tab of 2.
        if (!tabChallenge.isSelected()) {
            tabLomotifs.setSelected(false);
            tabInProgress.setSelected(false);
            tabChallenge.setSelected(true);
            userContentPager.setCurrentItem(2, true);
            presenter.loadLomotifs();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears the view down, so no event handler runs against
        // views that are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = true)
    public void onDeleteIxdenex(DeleteIxdenexEvent event) {
        // Forces the presenter to fetch the list again rather than reuse what it has. The sticky
        // event is then removed so a later registration does not deliver it again.
        presenter.setRefreshLomotifs(true);
        presenter.loadLomotifs();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void handleProfilePicEvent(BasicUploadEvent event) {
        // EventBus calls this on the thread that posted the event. Posting the runnable to the
        // image view moves the avatar update onto the UI thread.
        EventBus.getDefault().removeStickyEvent(event);
        imageProfile.post(new ProfilePicUploadRunnable(this, event));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses an open avatar or unfollow menu so it does not stay attached to a paused
        // screen.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Projects are refreshed on return only after an earlier listing succeeded, so a denied or
        // empty state is not retried on every resume.
        if (projectsLoaded) {
            presenter.loadProjects(true);
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCamera, Intent data) {
        super.onActivityResult(requestCode, resultCamera, data);
        // Code 0 comes from settings and code 1 from social login, as started in this class. Codes
        // 2 and 3 refresh the ixdenex list or pass on a picked image.
        switch (requestCode) {
            case 0:
                if (resultCamera == Activity.RESULT_OK) {
                    presenter.navigateTo(LMTabActivity.class, new NavigationArgs.Builder().put("tab", 0).build());
                }
                break;
            case 1:
                // Child 1 of the header is what setLoading(false) shows for your own profile or
                // when there is no username. After login the header goes back to child 0.
                if (headerFlipper.getCurrent() == 1) {
                    headerFlipper.showPrevious();
                }
                presenter.setRefreshUser(true);
                presenter.setRefreshLomotifs(true);
                presenter.loadProjects(true);
                // The early return skips the ixdenex load when that tab is not selected. The
                // refresh flag stays set, so the next onLomotifsTabClicked fetches fresh data.
                if (!tabLomotifs.isSelected()) return;
                presenter.loadLomotifs();
                break;
            case 2:
                if (resultCamera == Activity.RESULT_OK) {
                    presenter.setRefreshLomotifs(true);
                    presenter.loadLomotifs();
                }
                break;
            case 3:
                // A successful result with a URI inside data is required. The URI is used as it comes.
                if (resultCamera == Activity.RESULT_OK && data != null && data.getData() != null) presenter.handleImageUri(data.getData().toString());
                break;
        }
    }

    @Override
    public void onStoragePermissionBlocked() {
        // Clearing the flag stops onResume from asking for projects again and triggering the same
        // blocked prompt.
        projectsLoaded = false;
        projectsRefreshLayout.setRefreshing(false);
        DialogUtils.show(getActivity(), null, getString(R.string.message_access_ext_storage_blocked));
    }

    @Override
    public void showStoragePermissionRationale(PermissionRequest request) {
        // Shows the rationale with one OK button. The listener receives the pending request so it
        // can carry the permission flow on.
        DialogUtils.show(getActivity(), null, getString(R.string.message_access_ext_storage_rationale),
                getString(R.string.label_button_ok), null, null, false,
                new PermissionRationaleListener(this, request));
    }

    @Override
    public void showNoUser() {
        hideLoadingState();
        // Clearing the tag makes the follow, followers and following handlers ignore taps while no
        // user is shown.
        labelUsername.setTag(R.id.tag_data, null);
        Analytics.getInstance().event("Invite Friends").send();
        actionFindFriends.setVisibility(View.VISIBLE);
        panelStatsValue.setVisibility(View.GONE);
        panelStatsLabel.setVisibility(View.GONE);
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        labelUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size));
        labelUsername.setMaxLines(3);
        actionUser.setEnabled(false);
        actionUser.setVisibility(View.INVISIBLE);
        labelUsername.setVisibility(View.VISIBLE);
        labelName.setVisibility(View.VISIBLE);
        labelName.setText(getString(R.string.label_no_user_title));
        labelUsername.setText(getString(R.string.label_no_user_subtitle));
        // Stops both spinners, because no load will finish for either list.
        lomotifsRefreshLayout.setRefreshing(false);
        projectsRefreshLayout.setRefreshing(false);

    }

    @Override
    public void showProfile(User userInfo, User session, boolean ownProfile) {
        hideLoadingState();
        imageProfileLoading.setVisibility(View.GONE);
        // The tag is set before the null check, so a null userInfo also clears it, and the social
        // handlers then do nothing.
        labelUsername.setTag(R.id.tag_data, userInfo);
        labelUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.text_size_medium_label));
        String name = ownProfile ? "Profile View" : "Profile View of Others";
        // This uses the parameter, not the field: the in-progress tab and the follow button follow
        // what the presenter says about ownership.
        tabInProgress.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        tabChallenge.setVisibility(View.GONE);
        tabLomotifs.setVisibility(View.VISIBLE);
        labelUsername.setVisibility(View.VISIBLE);
        actionUser.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
        ixdenexCountCont.setVisibility(View.VISIBLE);
        imageProfile.setClickable(ownProfile);
        Analytics.getInstance().screen(name).send();
        // Someone else's profile has no in-progress tab, so it jumps straight to the ixdenex tab
        // and starts that load.
        if (!ownProfile) {
            onLomotifsTabClicked();
        }

        if (userInfo != null) {
            username = userInfo.username;
            labelAboutMe.setVisibility(View.VISIBLE);
            labelName.setVisibility(View.VISIBLE);
            labelUsername.setText(userInfo.username);
            // An empty name falls back to the username. With name "" and username "sam", both
            // labels show "sam". An empty caption shows the default about text.
            labelName.setText(TextUtils.isEmpty(userInfo.name) ? userInfo.username : userInfo.name);
            labelAboutMe.setText(TextUtils.isEmpty(userInfo.caption) ? getString(R.string.value_default_about) : userInfo.caption);
            // NumberFormatter produces the display text for each count, and String.valueOf turns
            // that result into the string set on the label.
            followersCount.setText(String.valueOf(NumberFormatter.INSTANCE.format(userInfo.followers)));
            followingCount.setText(String.valueOf(NumberFormatter.INSTANCE.format(userInfo.following)));
            lomotifsCount.setText(String.valueOf(NumberFormatter.INSTANCE.format(userInfo.lomotifs)));

            actionUser.setVisibility(ownProfile ? View.GONE : View.VISIBLE);
            // Duplicates the styling of showFollowingButton and showUnfollowButton to match the
            // loaded follow state.
            if (userInfo.isFollowing) {
                actionUser.setBackgroundResource(R.drawable.bg_round_corner_red_button);
                actionUserLabel.setText(R.string.label_following_cap);
                actionUserLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_text_color_common_light, null));
            } else {
                actionUser.setBackgroundResource(R.drawable.bg_selector_border_red);
                actionUserLabel.setText(R.string.label_follow_cap);
                actionUserLabel.setTextColor(ResourcesCompat.getColor(getResources(), R.color.ixdenex_primary, null));
            }
            // A non-empty image is loaded at 200 by 200, cropped to the center, with the default
            // profile color as a placeholder. With no image the avatar is just that color.
            if (!TextUtils.isEmpty(userInfo.image)) {
                ImageLoader imageLoader = new ImageLoader(getContext());
                BitmapLoader.LoadOptions loadOptions = new BitmapLoader.LoadOptions();
                loadOptions.placeholderRes = R.color.default_user_profile_color;
                loadOptions.crop = true;
                loadOptions.width = 200;
                loadOptions.height = 200;
                loadOptions.scaleType = BitmapLoader.ScaleType.CENTER_CROP;
                imageLoader.load(userInfo.image, new ProfileImageLoadListener(this), loadOptions);
            }
            else {
                imageProfile.setImageResource(R.color.default_user_profile_color);
            }

            verifyBadge.setVisibility(userInfo.isVerifed ? View.VISIBLE : View.GONE);
        }

        // Every field has a fallback when userInfo or session is null: "none" for names, false for
        // the follow flag and 0 for counts, so the event is always sent with all keys.
        AnalyticsEvent profileEvent = Analytics.getInstance("leanplum").event("Profile View")
                .put("Profile Username", userInfo == null ? "none" : userInfo.username)
                .put("Viewer Username", session == null ? "none" : session.username)
                .put("Viewer follower User", userInfo == null ? false : userInfo.isFollowing)
                .put("Follower Count", userInfo == null ? 0 : userInfo.followers)
                .put("Following Count", userInfo == null ? 0 : userInfo.following)
                .put("Ixdenex Count", userInfo == null ? 0 : userInfo.lomotifs)
                .put("Source", source)
                .put("Type", ownProfile ? "Own" : "Others");
        profileEvent.send();
    }

    @Override
    public void setLoading(boolean loading) {
        // true brings back the name and about views and returns the header to child 0. false hides
        // them, clears the ixdenex list and forces a fresh ixdenex load.
        if (loading) {
            // The add-friends action comes back only on your own profile.
            actionAddFriends.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
            labelName.setVisibility(View.VISIBLE);
            labelAboutMe.setVisibility(View.VISIBLE);
            if (headerFlipper.getCurrent() == 1) headerFlipper.showPrevious();
        }
        else {
            actionAddFriends.setVisibility(View.GONE);
            labelName.setVisibility(View.INVISIBLE);
            labelAboutMe.setVisibility(View.GONE);
            panelConnectivityError.setVisibility(View.GONE);
            // The header moves to child 1 when it is your own profile or no username is known, and
            // only from child 0, so repeated calls never go past child 1. Example: own profile
            // showing child 0 moves to child 1, and a second call leaves it there.
            if ((ownProfile || TextUtils.isEmpty(username))
                    && headerFlipper.getCurrent() == 0) {
                headerFlipper.showNext();
            }
            // Someone else's known profile left on the in-progress tab is moved to the ixdenex
            // tab, which that profile uses.
            if (tabInProgress.isSelected() && !ownProfile && !TextUtils.isEmpty(username)) {
                onLomotifsTabClicked();
            }
            actionBarProfile.setBackground(null);
            actionBarProfile.setBackgroundColor(getResources().getColor(R.color.ixdenex_accent_color));
            // The list is cleared before the refresh flag is set and the load is started, so the
            // fetched list replaces the old one instead of being added to it.
            ixdenexAdapter.clear();
            ixdenexAdapter.refresh();
            imageProfileLoading.setVisibility(View.GONE);
            presenter.setRefreshLomotifs(true);
            presenter.loadLomotifs();
        }
        // Runs for both values, so the project grid's loading state always follows the flag.
        projectAdapter.setLoading(loading);
        projectAdapter.refresh();
    }

    @Override
    public void trackFollow() {
        Analytics.getInstance().event("follow_user")
                .put("source", "other_user_profile_follow").send();
    }

    @Override
    public void onFollowFailed(int errorCode) {
        // Rolls back the optimistic follow from onSocialActionClicked, both on the tagged user and
        // on the button. Error code 521 means the viewer is not logged in, and the login prompt
        // follows.
        User user = (User) labelUsername.getTag(R.id.tag_data);
        user.isFollowing = false;
        labelUsername.setTag(R.id.tag_data, user);
        showUnfollowButton();
        if (errorCode == 521) { // not logged in
            showSocialLoginPrompt();
        }
    }

    @Override
    public void onUnfollowFailed(int errorCode) {

        // Puts the following state back after an unfollow fails. A 521 error asks for login, and
        // any other error shows a message naming the user.
        final User user = (User) labelUsername.getTag(R.id.tag_data);
        user.isFollowing = true;
        labelUsername.setTag(R.id.tag_data, user);
        showFollowingButton();
        if (errorCode == 521) { // not logged in
            showSocialLoginPrompt();
        }
        else {
            DialogUtils.show(getActivity(), "", getString(R.string.message_failed_unfollow, user.username));
        }
    }

    /**
     * The same string is passed as title and as message. SocialLoginDialogListener handles the
     * social-action and cancel buttons.
     */
    private void showSocialLoginPrompt() {
        showConfirmDialog(getString(R.string.message_not_logged_in),
                getString(R.string.message_not_logged_in),
                getString(R.string.label_social_action), getString(R.string.label_button_cancel), new SocialLoginDialogListener(this));
    }

    @Override
    public void showProjectError(boolean downloadable, IxdenexProject project) {
        hideLoadingState();
        // At most one project error dialog is shown at a time. The field keeps the last dialog so
        // later errors can check whether it is still open.
        if (dialog == null || !dialog.isShowing()) {
            // downloadable chooses the no-connection message, and otherwise a local-error message
            // is shown.
            this.dialog = DialogUtils.show(getActivity(), "", getString(downloadable ? R.string.message_error_no_connection :
                    R.string.message_error_local));
        }
    }

    @Override
    public void showNoClipsError(IxdenexProject project) {
        hideLoadingState();
        DialogUtils.show(getActivity(), "", getString(R.string.message_error_no_clips));
    }

    @Override
    public void showOldProjects(List<IxdenexProject> data) {
        System.out.println("SHOWING OLD FILES ");
        // Marks projects as loaded so onResume refreshes them later. The list replaces the
        // adapter's contents instead of adding to them.
        projectsLoaded = true;
        Analytics.getInstance().event().put("Total Number of Projects", data.size()).send();
        projectsRefreshLayout.setRefreshing(false);
        projectAdapter.clear();
        projectAdapter.addAll(data);
        projectAdapter.refresh();
        // The empty state is decided by the adapter's count after addAll, so an empty data list
        // shows the no-project message.
        if (projectAdapter.getDataCount() == 0) {
            projectsEmptyIcon.setVisibility(View.VISIBLE);
            projectsErrorLabel.setVisibility(View.VISIBLE);
            projectsErrorLabel.setText(getString(R.string.message_error_no_project));
        }
        else {
            projectsEmptyIcon.setVisibility(View.GONE);
            projectsErrorLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProjectsEmpty() {
        projectsRefreshLayout.setRefreshing(false);
        // An empty result clears the loaded flag, so onResume does not ask for projects again.
        projectsLoaded = false;
        projectAdapter.clear();
        projectAdapter.refresh();
        projectsEmptyIcon.setVisibility(View.VISIBLE);
        projectsErrorLabel.setVisibility(View.VISIBLE);
        projectsErrorLabel.setText(getString(R.string.message_error_no_project));
    }

    @Override
    public void showProjectsLoading() {
        projectsRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setInProgressTabVisible(boolean visible) {
        hideLoadingState();
        // Visibility depends on the ownProfile field, not on the argument. Only your own profile
        // loads in-progress projects.
        if (ownProfile) {
            tabInProgress.setVisibility(View.VISIBLE);
            presenter.loadInProgressProjects();
        }
        else {
            tabInProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void restoreSelectedTab(Bundle savedInstanceState) {
        super.restoreSelectedTab(savedInstanceState);
        // Going through the click handlers means the pager moves and loads start just as after a
        // tap. Example: a saved tab of 1 selects the ixdenex tab, moves to page 1 and loads the
        // list. A saved tab of 0 does nothing more, because tab 1 is already selected.
        if (savedInstanceState.containsKey("tab")) {
            int tab = savedInstanceState.getInt("tab");
            switch (tab) {
                case 0:
                    onInProgressTabClicked();
                    break;
                case 1:
                    onLomotifsTabClicked();
                    break;
                case 2:
                    onChallengesTabClicked();
                    break;
            }
        }
    }

    @Override
    public void onEditProject(IxdenexProject project) {
        // Analytics gets a fresh, empty metadata object. The screen being opened gets a separate
        // one set to RESUME, so the project editor reopens the existing project.
        ProjectAnalytics.trackProject("Edit Project", project, new ProjectMetadata(), true);
        ProjectMetadata mdata = new ProjectMetadata();
        mdata.setInstantiateState(ProjectMetadata.InstantiateState.RESUME);
        presenter.navigateTo(CreateVideoActivity.class, new NavigationArgs.Builder()
                .put("project", project).put("create_project_metadata", mdata).build());
        hideLoadingState();
    }

    @Override
    public void showLocalError() {
        hideLoadingState();
        DialogUtils.show(getActivity(), "", getString(R.string.message_error_local));
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press is handled, and navigation is left to the
        // presenter.
        presenter.navigateBack();
        return true;
    }

    @Override
    public void onProjectDeleted(IxdenexProject project) {
        hideLoadingState();
        ProjectAnalytics.trackProject("Delete Project", project, new ProjectMetadata(), true);
        // The deleted project is removed locally without a reload, and the empty message appears
        // when the last one goes.
        projectAdapter.remove(project);
        projectAdapter.refresh();
        if (projectAdapter.getDataCount() == 0) {
            projectsEmptyIcon.setVisibility(View.VISIBLE);
            projectsErrorLabel.setVisibility(View.VISIBLE);
            projectsErrorLabel.setText(getString(R.string.message_error_no_project));
        }
    }

    @Override
    public void showLomotifsPanel(boolean visible) {
        lomotifsRefreshLayout.setRefreshing(false);
        // Any empty message is hidden so it does not overlap the connectivity error panel.
        if (lomotifsEmptyMessage.getVisibility() == View.VISIBLE) {
            lomotifsEmptyMessage.setVisibility(View.GONE);
            lomotifsEmptyIcon.setVisibility(View.GONE);
        }
        panelConnectivityError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLomotifs(List<Video> data, boolean isOldData, boolean hasMoreData) {
        panelConnectivityError.setVisibility(View.GONE);
        lomotifsEmptyIcon.setVisibility(View.GONE);
        lomotifsEmptyMessage.setVisibility(View.GONE);
        // isOldData means a full replacement, so the list is cleared and an empty result shows a
        // message. Otherwise the data is appended as a further page.
        if (isOldData) {
            ixdenexAdapter.clear();
            if (data.size() == 0) {
                lomotifsEmptyIcon.setVisibility(View.VISIBLE);
                lomotifsEmptyIcon.setImageResource(R.drawable.ic_ixdenex_sad);
                lomotifsEmptyMessage.setVisibility(View.VISIBLE);
                // The message depends on the current UI state. With the in-progress tab visible,
                // header child 0 gives the no-videos message and child 1 the logged-out one.
                // Without that tab it gives the private message.
                boolean inProgressVisible = tabInProgress.getVisibility() == View.VISIBLE;
                boolean myOwnProfile = headerFlipper.getCurrent() == 0;
                if (inProgressVisible) { // own profile
                    if (myOwnProfile) {
                        lomotifsEmptyMessage.setText(getString(R.string.message_error_no_lomotifs));
                    }
                    else {
                        lomotifsEmptyMessage.setText(getString(R.string.message_error_no_lomotifs_logged_out));
                    }
                }
                else { // other profile
                    lomotifsEmptyMessage.setText(getString(R.string.label_lomotifs_private));
                }
            }
        }
        lomotifsRefreshLayout.setRefreshing(false);
        ixdenexAdapter.addAll(data);
        ixdenexAdapter.refresh();
        // Load-more is enabled only while the presenter reports more data.
        lomotifsRecyclerView.setHasLoadMore(hasMoreData);
    }

    @Override
    public void onLomotifsRefresh() {
        lomotifsRefreshLayout.setRefreshing(true);
        // When the in-progress tab is hidden, the refresh goes through the tab handler. If that
        // tab is already selected, its guard means no load starts from here.
        if (tabInProgress.getVisibility() == View.GONE) {
            onLomotifsTabClicked();
        }
    }

    @Override
    public void onStoragePermissionDenied() {
        // Same handling as onStoragePermissionBlocked, but with the denied message, and onResume
        // will not retry.
        projectsLoaded = false;
        projectsRefreshLayout.setRefreshing(false);
        DialogUtils.show(getActivity(), null, getString(R.string.message_access_ext_storage_denied));
    }

    @Override
    public void onRefresh() {
        showLoadingState();
    }

    @Override
    public void onLoadMore() {
        showLoadingState();
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public boolean isOwnProfile() {
        return ownProfile;
    }

    @Override
    public void onContentReady() {
        // Hides the loading state and redraws the project grid with the data the adapter already
        // holds.
        hideLoadingState();
        projectAdapter.refresh();
    }

    @Override
    public void onNoop() {
    }

    @Override
    public void onIdle() {
    }
}
