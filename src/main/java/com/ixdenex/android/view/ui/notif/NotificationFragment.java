/*
 * Notification list screen that works with NotificationPresenter: list pulls, load-more, resume
 * and the retry button call presenter.refresh or presenter.loadMore, and the presenter answers
 * through showNotifications, showLoadError and showSignupPrompt. Those callbacks fill the shared
 * adapter and switch between the list, the empty label, the connectivity error panel and the
 * signup button. Tapping a row starts the video feed or a profile screen with extras built from
 * the item, and the signup and retry buttons disable themselves until a later callback enables
 * them again.
 */
package com.ixdenex.android.view.ui.notif;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.data.model.Notification;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.util.AppDefaults;
import com.ixdenex.android.util.LayoutUtils;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.profile.ProfileActivity_;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.ui.video.VideoFeedActivity_;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

public class NotificationFragment extends BaseFragment implements NotificationPresenter.NotificationView {

    public static Fragment newInstance() {
        return new NotificationFragment();
    }

    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshNotifications;

    @Bind(R.id.list_notifs)
    LMSimpleListView notifList;

    @Bind(R.id.action_signup)
    View actionSignup;

    @Bind(R.id.label_empty)
    View labelEmpty;

    @Bind(R.id.panel_connectivity_error)
    public View panelConnectivityError;

    @Bind(R.id.action_refresh)
    public View refreshAction;

    private NotificationAdapter adapter;

    private NotificationPresenter presenter;

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Apply margins
        View actionBar = ButterKnife.findById(rootView, R.id.panel_action_bar);
        LayoutUtils.applyMargin(getResources(), R.dimen
                .margin_24dp, actionBar);
        // List actions
        notifList.setActionListener(new LMSimpleListView.ListActionListener() {
                                        @Override
                                        public void onRefresh() {
                                            presenter.refresh();
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            presenter.loadMore();
                                        }
                                    }
        );
        notifList.setSwipeRefreshLayout(refreshNotifications);
        // Load-more stays off until the first showNotifications passes the presenter's hasMore.
        notifList.setHasLoadMore(false);
        onViewsReady();
    }

    @Override
    protected void inflateContent(ViewGroup container, LayoutInflater inflater) {
        // The layout is inflated without a parent and then added, and binding uses container as
        // the root, so the ViewBinder finds every id inside container.
        container.addView(inflater.inflate(R.layout.screen_notifications, null));
        ButterKnife.bind(this, container);
    }

    @Override
    public void showLoadError(boolean blockingError, boolean refreshing, int errorCause) {
        // Any error ends the pull spinner; only a blocking one shows the error panel and
        // re-enables the retry button that refreshPage disabled.
        refreshNotifications.setRefreshing(false);
        if (blockingError) {
            refreshAction.setEnabled(true);
            panelConnectivityError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotifications(boolean hasMore, boolean refresh, List<Notification>
            notifications, boolean reset) {
        // The list is emptied for a refresh or whenever reset is false; only refresh false with
        // reset true keeps the old rows, so a page of 10 on top of 20 gives 30.
        if (refresh || !reset) {
            adapter.clear();
        }
        panelConnectivityError.setVisibility(View.GONE);
        actionSignup.setVisibility(View.GONE);
        labelEmpty.setVisibility(View.GONE);
        refreshNotifications.setRefreshing(false);

        // Added whatever reset says: onto the cleared list, or appended with refresh false and
        // reset true.
        notifList.setHasLoadMore(hasMore);
        adapter.addAll(notifications);

        // check size
        if (notifications.size() == 0 && (refresh || !reset)) {
            labelEmpty.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.icon_action_back)
    public void back() {
        getActivity().finish();
    }

    @Override
    protected void createPresenter() {
        super.createPresenter();
        presenter = new NotificationPresenter(this);
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        adapter = new NotificationAdapter(getContext(), AppDefaults.DEFAULT_OPTIONS,
                new ImageLoader(getContext()));
        adapter.setItemListener(new NotificationAdapter.ItemListener() {
            @Override
            public void onVideoClick(String userName, String videoRef) {
                Intent videoIntent = new Intent(getActivity(), VideoFeedActivity_.class);
                // Keeps the part after the first colon, so "abc:42" becomes "42"; a ref with no
                // colon stays whole because indexOf gives -1 and the start becomes 0.
                videoRef = videoRef.substring(videoRef.indexOf(":") + 1);
                videoIntent.putExtra("video_id", videoRef);
                videoIntent.putExtra("user_name", userName);
                videoIntent.putExtra("display_mode", 2)
                ;
                startActivity(videoIntent);
            }

            @Override
            public void onUserClick(boolean selfProfile, String userName) {
                IxdenexUser user = new IxdenexUser();
                user.setUsername(userName);
                user.setFollowing(true);
                Intent profileActivityIntent = new Intent(getActivity(), ProfileActivity_.class);
                profileActivityIntent.putExtra("user_info", user);
                // ProfileActivity maps 1 to SELF_PROFILE_FROM_OTHERS and 2 to OTHER_PROFILES,
                // which also opens tab 1.
                profileActivityIntent.putExtra("profile_display_mode", selfProfile ?
                        1 : 2);
                profileActivityIntent.putExtra("source", "Notification");
                startActivity(profileActivityIntent);
            }
        });
        notifList.setAdapter(adapter);
    }

    @Override
    public void showSignupPrompt() {
        refreshNotifications.setRefreshing(false);
        actionSignup.setEnabled(true);
        actionSignup.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "Notifications View";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the signup button that signup disabled.
        actionSignup.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Autorefresh on resume
        refreshNotifications.post(new Runnable() {
            @Override
            public void run() {
                refreshNotifications.setRefreshing(true);
                presenter.refresh();
            }
        });
    }

    @OnClick(R.id.action_refresh)
    public void refreshPage() {
        // Stays disabled until showLoadError reports a blocking error; a successful
        // showNotifications hides the panel without enabling it again.
        refreshAction.setEnabled(false);
        refreshNotifications.post(new Runnable() {
            @Override
            public void run() {
                refreshNotifications.setRefreshing(true);
                presenter.refresh();
            }
        });
    }

    @OnClick(R.id.action_signup)
    public void signup() {
        // Disabled while SocialActivity is shown; onActivityResult and showSignupPrompt enable it
        // again.
        actionSignup.setEnabled(false);
        Intent showSignup = new Intent(getActivity(), SocialActivity.class)
                .putExtra("from_others", true);
        startActivity(showSignup);
    }
}
