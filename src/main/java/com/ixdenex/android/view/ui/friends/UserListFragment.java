/*
 * Shows a pull-to-refresh, paged list of users in one of three modes (the accounts a user follows,
 * that user's followers, or the people who liked a video) and lets the viewer follow or unfollow
 * people from the rows. The fragment is the view side of UserListController. initPresenters
 * restores user, video and mode from the arguments and creates the controller. initData builds the
 * adapter and posts the first load. The controller then answers through showUserList, onLoadError,
 * onFollowResult, onUnfollowResult and showProfile. LIKES loads by the video's id and every other
 * mode by the user's username. Follow taps change the row at once, and a failed result puts the
 * returned user back into the adapter.
 */
package com.ixdenex.android.view.ui.friends;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.app.view.ui.ProfileActivity_;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.app.util.NumberUtils;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

public class UserListFragment extends BaseFragment implements UserListController.UserListView {
    /**
     * Created in initPresenters. Every load, paging and follow request goes through it.
     */
    private UserListController controller;
    /**
     * Created in initData, so the controller callbacks that use it check isAdded first.
     */
    private UserAdapter adapter;

    /**
     * The user and video are the subject of the list, not the people shown in it, and they are
     * overwritten from the arguments in initPresenters.
     */
    private IxdenexUser user;
    private IxdenexVideo video;
    private UserListController.DisplayMode displayMode;

    @BindView(R.id.label_screen_title)
    TextView screenTitle;
    @BindView(R.id.list_user)
    LMSimpleListView userList;
    @BindView(R.id.label_empty)
    TextView labelEmpty;
    @BindView(R.id.action_find_friends)
    View findFriends;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshUserList;

    /**
     * Public so the binding class and other code can reach them. The panel is shown only on
     * connection errors.
     */
    @BindView(R.id.panel_connectivity_error)
    public View panelConnectivityError;
    @BindView(R.id.action_refresh)
    public View refreshAction;

    /**
     * Fields are set through setters and kept in the arguments too, so a fragment the system
     * recreates gets them back in initPresenters. LIKES needs a non-null video; every other mode
     * needs a non-null user.
     */
    public static Fragment newInstance(IxdenexUser user, IxdenexVideo video, UserListController.DisplayMode displayMode) {
        UserListFragment fragment = new UserListFragment();
        fragment.setUser(user);
        fragment.setVideo(video);
        fragment.setDisplayMode(displayMode);
        Bundle args = new Bundle();
        args.putSerializable("user_info", user);
        args.putSerializable("ixdenex_info", video);
        args.putSerializable("display_mode", displayMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        View actionBar = view.findViewById(R.id.panel_action_bar);
        // Moves the action bar down by the 24dp margin resource.
        ViewUtils.adjustTopMargin(getResources(), R.dimen.margin_24dp, actionBar);

        // Hands the swipe layout to the list so that pulling down reaches the onRefresh callback
        // below.
        userList.setSwipeRefreshLayout(refreshUserList);
        // A pull reloads the first page with the same id or username as the initial load.
        // onLoadMore passes no key, so the controller must keep the paging position from that
        // earlier load.
        userList.setActionListener(new LMSimpleListView.ActionListener() {
            @Override
            public void onRefresh() {
                if (displayMode == UserListController.DisplayMode.LIKES) {
                    controller.loadLikes(video.getId());
                } else {
                    controller.loadUsers(displayMode, user.getUsername());
                }
            }

            @Override
            public void onLoadMore() {
                if (displayMode == UserListController.DisplayMode.LIKES) {
                    controller.loadMoreLikes();
                } else {
                    controller.loadMoreUsers(displayMode);
                }
            }
        });
        // Paging stays off until showUserList reports that more data exists.
        userList.setHasLoadMore(false);

        onViewsReady();
    }

    @Override
    protected void inflateView(ViewGroup parentView, LayoutInflater inflater) {
        // Inflated without a parent and then added, and only afterwards bound, so ButterKnife
        // searches the tree that now holds the layout.
        parentView.addView(inflater.inflate(R.layout.screen_user_list, null));
        ButterKnife.bind(this, parentView);
    }

    public void setUser(IxdenexUser user) {
        this.user = user;
    }

    /**
     * Does nothing when logged in. Otherwise the positive button opens SocialActivity flagged as
     * coming from another screen, and cancel just closes the dialog.
     */
    private void showLoginPrompt(boolean isLoggedIn) {
        if (!isLoggedIn) {
            DialogHelper.showDialog(getActivity(), getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in), getString(R.string.label_social_action),
                    getString(R.string.label_button_cancel), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent socialInit = new Intent(getActivity(), SocialActivity.class);
                                socialInit.putExtra("from_others", true);
                                startActivity(socialInit);
                            }
                        }
                    });
        }

    }

    @Override
    public void showProfile(IxdenexUser user, boolean loggedInUserProfile) {
        // Skipped when detached, because getActivity would then be null and the Intent could not
        // be built.
        if (isAdded()) {
            Intent profile = new Intent(getActivity(), ProfileActivity_.class);
            // 1 marks the logged-in user's own profile and 2 anyone else's.
            profile.putExtra("profile_display_mode", loggedInUserProfile ? 1 : 2);

            switch (displayMode) {
                case FOLLOWING:
                    profile.putExtra("source", "Following List");
                    break;
                case FOLLOWERS:
                    profile.putExtra("source", "Followers List");
                    break;
                case LIKES:
                    profile.putExtra("source", "Like List");
                    break;
            }

            profile.putExtra("user_info", user);
            startActivity(profile);
        }
    }

    /**
     * Label sent as "Source" with follow and unfollow analytics. It stays null for any mode
     * outside the three cases.
     */
    private String getSourceName() {
        String sourceName = null;

        switch (displayMode) {
            case FOLLOWING:
                sourceName = "Following List";
                break;
            case FOLLOWERS:
                sourceName = "Follower List";
                break;
            case LIKES:
                sourceName = "Like List";
                break;
        }
        return sourceName;
    }

    @Override
    public void onLoadError(boolean userInitiated, boolean isConnectionError, boolean paged, int loadCode) {
        // The spinner stops on every error. Only connection errors show the retry panel and
        // re-enable the retry action, which refreshPage disabled, so other failures leave the
        // current list untouched.
        refreshUserList.setRefreshing(false);
        if (isConnectionError) {
            refreshAction.setEnabled(true);
            panelConnectivityError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowResult(IxdenexUser user, boolean result, boolean isLoggedIn) {
        if (isAdded()) {
            String sourceName = getSourceName();

            // A failed follow replaces the row with the user the controller returns, undoing the
            // setFollowing(true) done in onFollowClick.
            if (!result) {
                adapter.updateUser(user);
                if (!isLoggedIn) {
                    Analytics.getInstance().track(new AnalyticsEvent2("Follow User attempt while logged out", new AnalyticsParamsBuilder().put("User", user.getUsername()).put("Source", sourceName).build()));
                }
            } else {
                Analytics.getInstance().track(new AnalyticsEvent2("Follow User Success", new AnalyticsParamsBuilder().put("User", user.getUsername()).put("Source", sourceName).build()));
            }
            // Runs whatever the result, so a logged-out tap shows the login prompt even after the
            // failure handling above.
            showLoginPrompt(isLoggedIn);
        }
    }

    public void setVideo(IxdenexVideo video)  {
        this.video = video;
    }

    public void setDisplayMode(UserListController.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onUnfollowResult(IxdenexUser user, boolean result, boolean isLoggedIn) {
        if (isAdded()) {
            if (!result) {
                // Same revert as in onFollowResult, plus a dialog naming the user whose unfollow
                // failed.
                adapter.updateUser(user);
                DialogHelper.showDialog(getActivity(), "", getString(R.string.message_failed_unfollow, user.getUsername()));
            }
            showLoginPrompt(isLoggedIn);
        }
    }

    @Override
    public void showUserList(boolean loggedInUserList, boolean hasMoreData, boolean userInitiated, List<IxdenexUser> userList, boolean autoLoadMore) {
        if (isAdded()) {
            // A successful page hides any earlier connection error and stops the spinner from
            // either a pull or the posted initial load.
            panelConnectivityError.setVisibility(View.GONE);
            refreshUserList.setRefreshing(false);
            this.userList.setHasLoadMore(hasMoreData);
            // A user-initiated load starts a fresh list instead of adding to the existing rows.
            if (userInitiated) {
                adapter.clear();
            }

            if (displayMode == UserListController.DisplayMode.LIKES) {
                String likes = getString(R.string.title_likes);
                screenTitle.setText(likes);
            } else if (displayMode == UserListController.DisplayMode.FOLLOWING) {
                // Counts come from the subject user, not from the size of the list. The number is
                // first formatted into the string in full, and its digits are then swapped for the
                // compact form. For example, 1500 puts "1500" into the label, and replace
                // substitutes whatever formatCompactWithDecimal(1500) returns.
                int following = user.getFollowingCount();
                String formattedFollowingCount = NumberUtils.formatCompactWithDecimal(following);
                String text = getString(R.string.label_user_following, following);
                screenTitle.setText(text.replace(String.valueOf(following), formattedFollowingCount));
            } else {
                int followers = user.getFollowersCount();
                String formattedFollowersCount = NumberUtils.formatCompactWithDecimal(followers);
                if (loggedInUserList) {
                    String text = getString(R.string.label_user_followers_self, followers);
                    screenTitle.setText(text.replace(String.valueOf(followers), formattedFollowersCount));
                } else {
                    String text = getString(R.string.label_user_followers_others, followers);
                    screenTitle.setText(text.replace(String.valueOf(followers), formattedFollowersCount));
                }
            }
            // Cleared before each result so an empty message or button from an earlier load does
            // not stay on screen once rows arrive.
            labelEmpty.setText(null);
            findFriends.setVisibility(View.GONE);

            // This is the method parameter, not the list view field, so it tests only the page
            // just delivered.
            if (userList.size() == 0) {
                switch (displayMode) {
                    case FOLLOWING: {
                        if (loggedInUserList) {
                            labelEmpty.setText(getString(R.string.message_no_following));
                            // The find-friends button appears only on the viewer's own empty
                            // following list.
                            findFriends.setVisibility(View.VISIBLE);
                        } else {
                            labelEmpty.setText(getString(R.string.message_no_following_others));
                        }
                        break;
                    }
                    case FOLLOWERS:
                        labelEmpty.setText(getString(R.string.message_no_follower));
                        break;
                    case LIKES:
                        labelEmpty.setText(getString(R.string.message_no_likes));
                        break;
                }
            }

            adapter.setItems(userList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onError(Throwable error) {

    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    protected void initPresenters() {
        super.initPresenters();
        // Values from the arguments win over the setters and survive the system recreating the
        // fragment. Without arguments, the setter values stay.
        Bundle args = getArguments();
        if (args != null) {
            user = (IxdenexUser) args.getSerializable("user_info");
            video = (IxdenexVideo) args.getSerializable("ixdenex_info");
            displayMode = (UserListController.DisplayMode) args.getSerializable("display_mode");
        }

        // Must run before initData, whose listeners and posted load call the controller.
        controller = new UserListController(getContext(), this);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new UserAdapter(getContext(), ImageDisplayOptions.DEFAULT_OPTIONS, new ImageLoader(getContext()));
        adapter.setOnUserActionListener(new UserAdapter.OnUserActionListener() {
            @Override
            public void onUserClick(View view, final IxdenexUser user) {
                controller.openProfile(user);
            }

            @Override
            public void onFollowClick(View view, final IxdenexUser user) {
                // Unfollowing needs confirmation from a popup menu. Following happens on the first
                // tap and marks the row as followed before the controller answers.
                if (user.isFollowing()) {
                    PopupMenu popup = new PopupMenu(getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.unfollow_action_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Cancel consumes the click and changes nothing.
                                case R.id.user_action_cancel:
                                    return true;
                                case R.id.user_action_unfollow:
                                    Analytics.getInstance().track(new AnalyticsEvent2("Unfollow User", new AnalyticsParamsBuilder().put("User", user.getUsername()).put("Source", getSourceName()).build()));
                                    controller.unfollow(user);
                                    // The row was following, so this flips the flag to false
                                    // straight away. onUnfollowResult restores it on failure.
                                    user.setFollowing(!user.isFollowing());
                                    adapter.notifyDataSetChanged();
                                    return true;
                            }
                            // Any other menu item is left unhandled.
                            return false;

                        }
                    });
                    popup.show();
                } else {
                    controller.follow(user);
                    user.setFollowing(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        userList.setAdapter(adapter);

        // Posted so the spinner is set once the swipe layout is attached, then the first page is
        // requested using the same key rule as a pull refresh.
        refreshUserList.post(new Runnable() {
            @Override
            public void run() {
                refreshUserList.setRefreshing(true);
                if (displayMode == UserListController.DisplayMode.LIKES) {
                    controller.loadLikes(video.getId());
                } else {
                    controller.loadUsers(displayMode, user.getUsername());
                }
            }
        });

        // Screen views are tracked only for the following and followers lists. LIKES records none.
        switch (displayMode) {
            case FOLLOWING:
                Analytics.getInstance().track(new ScreenViewEvent("Following View"));
                break;
            case FOLLOWERS:
                Analytics.getInstance().track(new ScreenViewEvent("Followers View"));
                break;
        }
    }

    @OnClick(R.id.action_find_friends)
    public void inviteFriends() {
        // Opened by the button that is shown only on the viewer's own empty following list.
        startActivity(new Intent(getActivity(), FindUserActivity_.class));
    }

    @OnClick(R.id.action_refresh)
    public void refreshPage() {
        // Disabled so repeated taps cannot start parallel reloads. onLoadError re-enables it on a
        // connection error.
        refreshAction.setEnabled(false);
        refreshUserList.post(new Runnable() {
            @Override
            public void run() {
                refreshUserList.setRefreshing(true);
                if (displayMode == UserListController.DisplayMode.LIKES) {
                    controller.loadLikes(video.getId());
                } else {
                    controller.loadUsers(displayMode, user.getUsername());
                }
            }
        });
    }
}
