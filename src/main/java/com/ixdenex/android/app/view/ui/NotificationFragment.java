/*
 * Runs the notification list screen. It builds a NotificationPresenter around a cached, paginated
 * loader and attaches itself as that presenter's view. It then draws each batch the presenter
 * pushes into a swipe-to-refresh recycler view. Pull to refresh, scrolling to the end, the refresh
 * button and the floating new-content button all call into the presenter. The presenter answers
 * through the view methods here, which show rows, the empty label, the connectivity error or the
 * new-content button. EventBus registration happens in initPresenter and is undone in
 * onDestroyView, and onDetach detaches the view from the presenter.
 */
package com.ixdenex.android.app.view.ui;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.NotificationPresenter;
import com.ixdenex.android.app.event.NotificationReceivedEvent;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.data.NotificationRepository;
import com.ixdenex.android.app.model.data.NotificationStore;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.loader.notification.NotificationLoader;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.api.retrofit.Notification;
import com.ixdenex.android.api.retrofit.NotificationResult;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.app.view.adapter.NotificationAdapter;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.util.ViewUtils;
import com.ixdenex.android.util.thread.ThreadPools;
import com.ixdenex.android.view.ui.social.SocialActivity;
import com.ixdenex.android.view.ui.video.VideoFeedActivity_;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The screen layout comes from this annotation. The class serves as the presenter's view and, once
 * initViews sets it on the adapter, as the adapter's item listener.
 */
@ScreenLayout(name = "Notifications View", layout = R.layout.screen_notifications)
public class NotificationFragment extends BaseFragment implements NotificationPresenter.NotificationView, NotificationAdapter.ItemListener {

    /**
     * NotificationFragment_ViewBinding fills these fields and sets them back to null on unbind, so
     * they only hold views between binding and unbinding.
     */
    @BindView(R.id.panel_action_bar)
    View actionBar;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshNotifications;
    @BindView(R.id.list_notifs)
    LMSimpleRecyclerView notifList;
    @BindView(R.id.action_signup)
    View actionSignup;
    @BindView(R.id.label_empty)
    View labelEmpty;
    @BindView(R.id.panel_connectivity_error)
    public View panelConnectivityError;
    @BindView(R.id.action_refresh)
    public View refreshAction;
    @BindView(R.id.action_load_new_content)
    public View actionLoadNewContent;

    /**
     * This stays null until initPresenter runs, and almost every callback and click handler
     * dereferences it.
     */
    private NotificationPresenter presenter;
    /**
     * This is created in initViews, and showNotifications relies on it already existing.
     */
    private NotificationAdapter adapter;

    public static Fragment newInstance() { return new NotificationFragmentFactory(); }

    //----------------------------------------------------------------------------
    //  Notification MVP View
    //----------------------------------------------------------------------------

    @Override
    public void startRefreshing() {
        refreshNotifications.setRefreshing(true);
    }

    @Override
    public void openProfile(View view, String username) {
        // These keys are the extras that ProfileActivity_ reads. Passing this fragment's class
        // name as "parent" makes ProfileActivity pick the other-profile mode, or the
        // self-from-others mode when the username is the logged-in user's, instead of the home
        // mode.
        Bundle data = new Bundle();
        data.putString("username", username);
        data.putString("source", "Notification");
        data.putString("parent", getClass().getName());
        presenter.navigateTo(ProfileActivity_.class, data);
    }

    @Override
    public void openVideo(View view, String username, String ixdenexId) {
        // The clicked item's ixdenexId travels under "video_id" next to the owner's username.
        Bundle data = new Bundle();
        data.putString("username", username);
        data.putString("video_id", ixdenexId);
        data.putString("source", "Notification");
        data.putString("parent", getClass().getName());
        presenter.navigateTo(VideoFeedActivity_.class, data);
    }

    @Override
    public void showNotifications(List<Notification> notifications, boolean reset, boolean top, boolean hasMore) {
        // The spinner is stopped before any rows change, whatever the flags are.
        refreshNotifications.setRefreshing(false);
        // With reset, the adapter is emptied first, so a full reload replaces the rows instead of
        // adding to them.
        if (reset) {
            adapter.clear();
        }
        // When top is true the batch goes above the existing rows; otherwise it goes below them.
        if (top) {
            adapter.prependItems(notifications);
        } else {
            adapter.appendItems(notifications);
        }
        adapter.notifyDataSetChanged();
        // hasMore decides whether the list keeps offering load-more at its end, which in turn
        // triggers onLoadMore.
        notifList.setHasLoadMore(hasMore);
        panelConnectivityError.setVisibility(View.GONE);
        // The empty label depends on the adapter's total after the merge, not on this batch. For
        // example, appending an empty batch to 20 rows keeps the label hidden.
        labelEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSignUpEnabled(boolean enabled) {
        // Passing true hides and disables the sign-up button; passing false shows and enables it.
        if (enabled) {
            actionSignup.setEnabled(false);
            actionSignup.setVisibility(View.GONE);
        } else {
            actionSignup.setEnabled(true);
            actionSignup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewContentAvailable() {
        refreshNotifications.setRefreshing(false);
        // New items are not inserted here. Only the button is revealed, and the items are fetched
        // when it is tapped (onLoadNewContentClicked calls loadLatest).
        showLoadNewContent();
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void hideConnectivityError() {
        refreshNotifications.setRefreshing(false);
        panelConnectivityError.setVisibility(View.GONE);
    }

    @Override
    public void showConnectivityError() {
        refreshNotifications.setRefreshing(false);
        panelConnectivityError.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefreshing() {
        refreshNotifications.setRefreshing(false);
    }

    @Subscribe
    public void handleNotificationReceiveEvent(NotificationReceivedEvent event) {
        // With the default posting-thread mode, this stops the event from reaching subscribers
        // queued after this one.
        EventBus.getDefault().cancelEventDelivery(event);
        // loadLatest is handed to the background executor so the thread that posted the event does
        // not run the load.
        ThreadPools.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                presenter.loadLatest();
            }
        });
    }

    //----------------------------------------------------------------------------
    //  END Notification View
    //----------------------------------------------------------------------------

    //----------------------------------------------------------------------------
    //  Fragment Navigation
    //----------------------------------------------------------------------------

    @Override
    public boolean onBackPressed() {
        // It returns true so the back press counts as consumed once the presenter has handled
        // navigation.
        presenter.navigateBack();
        return true;
    }

    //----------------------------------------------------------------------------
    //  End of Fragment Navigation
    //----------------------------------------------------------------------------

    @Override
    public void initPresenter() {
        // The repository feeds ApiRequestHandler, while the store and NetworkManager feed the
        // loader. The Handler given to SocialCallbackHandler is bound to the main looper.
        NotificationRepository repository = new NotificationRepository(AppHelper.getInstance());
        AppContext context = new AppContext(getContext());
        NotificationStore<NotificationResult> storage = new NotificationStore<>(context);
        NetworkManager connectivityManager = NetworkManager.getInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        ApiRequestHandler apiRequestHandler = new ApiRequestHandler(repository);
        NotificationLoader notificationLoader = new NotificationLoader(storage, connectivityManager);
        // The loader works without login, reads from the cache and loads in pages, which fits the
        // load-more wiring in initViews.
        notificationLoader.setRequiresLogin(false);
        notificationLoader.setCacheEnabled(true);
        notificationLoader.setPaginated(true);
        SocialCallbackHandler socialCallbackHandler = new SocialCallbackHandler(getActivity(), handler);
        presenter = new NotificationPresenter(apiRequestHandler, notificationLoader, socialCallbackHandler);
        // The view is attached before EventBus registration, so an event delivered right after
        // registering finds a presenter that already has its view.
        presenter.attachView(this);
        // This lets the presenter receive the host's activity results.
        addActivityResultListener(presenter);
        // This registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        ViewUtils.adjustTopMargin(getResources(), R.dimen.margin_24dp, actionBar);
        ImageLoader imageLoader = new ImageLoader(getContext());
        adapter = new NotificationAdapter(getContext(), ImageDisplayOptions.DEFAULT);
        adapter.setItemListener(this);
        adapter.setImageLoader(imageLoader);
        notifList.setAdapter(adapter);
        notifList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Load-more stays off until the first showNotifications call reports hasMore.
        notifList.setHasLoadMore(false);
        // Linking the refresh layout lets the pull gesture reach onRefresh below.
        notifList.setSwipeRefreshLayout(refreshNotifications);
        notifList.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh also dismisses the new-content button, using the same shrink as
                // onLoadNewContentClicked. Disabling the button first means a second trigger
                // during the 200 ms animation skips this block.
                if (actionLoadNewContent.isEnabled()) {
                    actionLoadNewContent.setEnabled(false);
                    actionLoadNewContent.clearAnimation();
                    ViewCompat.animate(actionLoadNewContent).scaleX(0f).scaleY(0f).setDuration(200L).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The field may already be null here if the bindings were cleared
                            // before the 200 ms animation ended.
                            if (actionLoadNewContent != null) {
                                actionLoadNewContent.setVisibility(View.GONE);
                            }
                        }
                    }).start();
                }
                // The refresh runs whether or not the button was showing.
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });

        // Background shape drawable
        int cornerRadius = 50;
        // RoundRectShape takes eight values, an x and y radius for each of the four corners. All
        // of them are 50 px, and with no inner rectangle the shape is filled.
        float[] outerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null,null);
        ShapeDrawable backgroundShape = new ShapeDrawable(roundRectShape);
        backgroundShape.getPaint().setColor(getResources().getColor(R.color.ixdenex_primary));
        actionLoadNewContent.setBackground(backgroundShape);
        // The button starts hidden at scale 0, so showLoadNewContent can grow it from 0 to 1.
        actionLoadNewContent.setVisibility(View.GONE);
        actionLoadNewContent.setScaleX(0f);
        actionLoadNewContent.setScaleY(0f);
    }

    //----------------------------------------------------------------------------
    //  Logic for new content button
    //----------------------------------------------------------------------------

    protected void showLoadNewContent() {
        // The button is made visible and enabled before growing so it can be tapped at once. No
        // duration is set, so the animator's default applies.
        actionLoadNewContent.setVisibility(View.VISIBLE);
        actionLoadNewContent.setEnabled(true);
        ViewCompat.animate(actionLoadNewContent).scaleX(1f).scaleY(1f).start();
    }

    //----------------------------------------------------------------------------
    //  End of new load buttons
    //----------------------------------------------------------------------------

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration in initPresenter.
        EventBus.getDefault().unregister(this);
    }

    // Lifecycle
    @Override
    public void onDetach() {
        super.onDetach();
        // Afterwards the presenter holds no reference to this fragment.
        presenter.attachView(null);
    }

    @OnClick(R.id.icon_action_back)
    public void onBackActionClicked() {
        presenter.navigateBack();
    }

    @OnClick(R.id.action_refresh)
    public void onRefreshClicked() {
        // Clicks are ignored while refreshAction is disabled.
        if (refreshAction.isEnabled()) {
            presenter.refresh();
        }
    }

    @OnClick(R.id.action_signup)
    public void onSignUpActionClicked() {
        // The button is disabled before navigating so a quick second tap does nothing.
        // setSignUpEnabled(false) turns it back on.
        actionSignup.setEnabled(false);
        Bundle data = new Bundle();
        data.putBoolean("from_others", true);
        presenter.navigateTo(SocialActivity.class, data);
    }

    @OnClick(R.id.action_load_new_content)
    public void onLoadNewContentClicked() {
        // The enabled check drops taps while the button is shrinking. Each visible appearance
        // therefore triggers loadLatest at most once, and the view is hidden when the 200 ms
        // scale-down ends.
        if (actionLoadNewContent.isEnabled()) {
            actionLoadNewContent.setEnabled(false);
            actionLoadNewContent.clearAnimation();
            ViewCompat.animate(actionLoadNewContent).scaleX(0f).scaleY(0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (actionLoadNewContent != null) {
                        actionLoadNewContent.setVisibility(View.GONE);
                    }
                }
            }).start();
            presenter.loadLatest();
        }
    }
}
