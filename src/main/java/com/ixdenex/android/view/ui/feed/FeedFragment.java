/*
 * Shows the feed in a snapping RecyclerView inside a pull-to-refresh layout and keeps at most one
 * child playing: the attached child at index childCount / 2. FeedPresenter loads items and calls
 * back showFeed or showError. After each load, snap, show or resume, pauseSideItems runs before
 * playCenterItem, so the side children are blurred and paused before the middle one starts. Hiding
 * the fragment or stopping the host pauses every child and resets FeedTrackManager, which sends a
 * watch event for the current item. The paused flag shared by onFragmentShown, onFragmentHidden
 * and onResume decides whether a resume may restart playback.
 */
package com.ixdenex.android.view.ui.feed;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.data.event.TabSwitchEvent;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.network.service.RatingService;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.widget.LMFeedView;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMSnapRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen feed list where only the middle visible child plays. The other children are blurred
 * and paused. Playback follows onFragmentShown/onFragmentHidden and the host's resume/stop.
 */
public class FeedFragment extends BaseFragment implements FeedView
{
    @BindView(R.id.list_feed)
    public LMSnapRecyclerView feedList;
    @BindView(R.id.swipe_refresh_list)
    public SwipeRefreshLayout swipeRefreshList;

    private FeedPresenter presenter;
    private FeedAdapter adapter;
    private FeedTrackManager trackManager;

    /**
     * False until the first onFragmentShown, which loads the feed; later shows only restart
     * playback of what is already loaded.
     */
    private boolean hasLoaded;
    /**
     * Set only by onFragmentShown and onFragmentHidden. onResume restarts playback only while this
     * is false, so coming back to the app while the fragment is hidden leaves everything paused.
     */
    private boolean paused;

    private LMFeedView.PlaybackProgressListener feedActionListener;

    // A pull to refresh loads the feed again; showFeed or showError ends the refresh. The presenter
    // has no next page, so reaching the end loads nothing.
    private LMSimpleRecyclerView.ActionListener listActionListener = new LMSimpleRecyclerView.ActionListener()
    {
        @Override
        public void onRefresh()
        {
            presenter.loadFeed();
        }

        @Override
        public void onLoadMore()
        {
        }
    };

    // A drag shows every item unblurred while the playing one keeps playing; once the list reports
    // a child snapped to the centre (4), that child plays and the others are blurred and paused.
    private LMSnapRecyclerView.ScrollCallback scrollCallback = new LMSnapRecyclerView.ScrollCallback()
    {
        @Override
        public void onSnapPositionChanged(int state)
        {
            if (state == 4)
            {
                pauseSideItems();
                playCenterItem();
            }
            else if (state == RecyclerView.SCROLL_STATE_DRAGGING)
            {
                pauseFeedItems(false);
            }
        }
    };

    /**
     * Puts every attached LMFeedView into the neutral state: unblurred, disabled and with its
     * details shown. With startHome true each one is paused, as when leaving the screen; with
     * false resumeIfPlaying is called instead, so a drag does not stop the item that was playing.
     * No child is left enabled; playCenterItem re-enables the middle one.
     */
    private void pauseFeedItems(boolean startHome)
    {
        int totalCount = feedList.getChildCount();
        for (int i = 0; i < totalCount; i++)
        {
            View child = feedList.getChildAt(i);
            if (child instanceof LMFeedView)
            {
                LMFeedView feedView = (LMFeedView) child;
                feedView.animateBlur(false);
                if (startHome)
                {
                    feedView.pausePlayback();
                }
                else
                {
                    feedView.resumeIfPlaying();
                }
                feedView.setEnabled(false);
                feedView.setVideoDetailVisibility(true);
            }
        }
    }

    /**
     * Starts the child at index childCount / 2 using integer division. Three children (partial
     * top, centre, partial bottom) give index 1, two give 1, one gives 0, and zero children do
     * nothing. A middle child that is not an LMFeedView is skipped, and no other child is tried.
     */
    private void playCenterItem()
    {
        int totalCount = feedList.getChildCount();
        int middle = totalCount / 2;
        for (int i = 0; i < totalCount; i++)
        {
            if (i == middle)
            {
                View child = feedList.getChildAt(i);
                if (child instanceof LMFeedView)
                {
                    LMFeedView feedView = (LMFeedView) child;
                    feedView.setEnabled(true);
                    feedView.startPlayback();
                }
                break;
            }
        }
    }

    /**
     * Blurs, pauses, disables and hides details on every attached LMFeedView except the one at
     * childCount / 2. playCenterItem starts that same index, so the two methods must keep the same
     * formula.
     */
    private void pauseSideItems()
    {
        int totalCount = feedList.getChildCount();
        int middle = totalCount / 2;
        for (int i = 0; i < totalCount; i++)
        {
            if (i != middle)
            {
                View child = feedList.getChildAt(i);
                if (child instanceof LMFeedView)
                {
                    LMFeedView feedView = (LMFeedView) child;
                    feedView.animateBlur(true);
                    feedView.pausePlayback();
                    feedView.setEnabled(false);
                    feedView.setVideoDetailVisibility(false);
                }
            }
        }
    }

    /**
     * Must finish before onFragmentShown or onResume run, because both use trackManager, which
     * setupAdapter creates. The swipe layout, action listener and scroll callback are attached
     * only after the adapter exists.
     */
    @Override
    protected void initViews(View contentView)
    {
        setupAdapter();
        feedList.setSwipeRefreshLayout(swipeRefreshList);
        feedList.setActionListener(listActionListener);
        feedList.setScrollCallback(scrollCallback);
        initData();
    }

    @Override
    protected void inflateView(ViewGroup rootView, LayoutInflater inflater)
    {
        // Binding runs right after the layout is added, so feedList and swipeRefreshList are set
        // before initViews reads them.
        rootView.addView(inflater.inflate(R.layout.screen_feed, null));
        ButterKnife.bind(this, rootView);

    }

    @Override
    public void showError(final ControllerException error)
    {
        // Skipped when the fragment is detached, since getContext and getString need a host.
        if (isAdded())
        {
            swipeRefreshList.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // unbind sets swipeRefreshList to null, so the field may be gone by the time
                    // the posted runnable runs.
                    if (swipeRefreshList != null)
                    {
                        swipeRefreshList.setRefreshing(false);
                    }
                }
            });
            int code = error.getErrorCode();
            String message = ErrorMessages.getErrorMessage(getContext(), code);
            // In debug builds an error code of -1 shows the exception's own message instead of the
            // mapped text.
            if (AppSettings.getInstance().debug && code == -1)
            {
                message = error.getMessage();
            }
            // Code 2 gets a dialog with no retry. Every other code offers retry, whose positive
            // button calls loadFeed again and so ends in showFeed or showError once more.
            if (code == 2)
            {
                DialogHelper.showDialog(getContext(), getString(R.string.label_error), message);
            }
            else
            {
                DialogHelper.showDialog(getContext(), getString(R.string.label_error), message, getString(R.string.label_button_retry),
                        getString(R.string.label_button_cancel), null, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    presenter.loadFeed();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void showFeed(List<IxdenexFeedItem> feedItems, boolean hasLoadMore)
    {
        swipeRefreshList.setRefreshing(false);
        adapter.setItems(feedItems);
        adapter.notifyDataSetChanged();
        feedList.setHasLoadMore(hasLoadMore);

        // Playback is posted rather than started here so that it runs after the list has had a
        // chance to lay out the new children. Counted at once, getChildCount could still reflect
        // the old rows.
        feedList.post(new Runnable()
        {
            @Override
            public void run()
            {
                pauseSideItems();
                playCenterItem();
            }
        });
    }

    @Override
    public boolean onBackPressed()
    {
        // Back always switches tab instead of leaving this screen; returning true tells the caller
        // the press was handled.
        returnHome();
        return true;
    }

    @Override
    public void onFragmentShown()
    {
        super.onFragmentShown();
        paused = false;

        trackManager.setActive(true);
        if (hasLoaded)
        {
            pauseSideItems();
            playCenterItem();
        }
        else
        {
            // Set before loadFeed, so a second show while the first load is pending only replays
            // children instead of loading again.
            hasLoaded = true;
            presenter.loadFeed();
        }
    }

    @Override
    public void onFragmentHidden()
    {
        super.onFragmentHidden();
        paused = true;

        trackManager.setActive(false);
        // reset closes out the current item, sending its watch event if the item is still in the
        // feed list, before every child is paused.
        trackManager.reset();
        pauseFeedItems(true);
    }

    @Override
    protected void initPresenters()
    {
        presenter = new FeedPresenter(this);
    }

    private void setupAdapter()
    {
        adapter = new FeedAdapter(getContext(), new int[] {
                R.color.ixdenex_placeholder_color_1,
                R.color.ixdenex_placeholder_color_2,
                R.color.ixdenex_placeholder_color_3,
                R.color.ixdenex_placeholder_color_4,
                R.color.ixdenex_placeholder_color_5,
                R.color.ixdenex_placeholder_color_6,
                R.color.ixdenex_placeholder_color_7
        },
        new ImageLoader(getContext()),
        DownloadManager.getInstance(),
        new AppContext(getContext()));
        adapter.setPlaybackListener(feedActionListener);
        feedList.setAdapter(adapter);

        // Built with the adapter's item list, so the tracker looks up an item's position in what
        // the feed shows.
        trackManager = new FeedTrackManager(Analytics.getInstance(),
                                            RatingService.getInstance(),
                                            adapter.getItems());

        // A fixed top-left to bottom-right gradient sits behind the list, built from two colour
        // resources.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                                                         new int[] { getResources().getColor(R.color.ixdenex_gradient_start_2),
                                                                     getResources().getColor(R.color.ixdenex_gradient_end_2) });
        feedList.setBackground(gradient);
    }

    public String getScreenName()
    {
        return "Feed View";
    }

    public boolean isScreenTracked()
    {
        return true;
    }

    @Override
    public void refreshFeed()
    {
        // Empties the list without asking the presenter for new items.
        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs only while the fragment is shown; while it is hidden the children stay paused until
        // onFragmentShown.
        if (!paused)
        {
            trackManager.setActive(true);
            pauseSideItems();
            playCenterItem();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Same teardown as onFragmentHidden, but paused is left untouched, so the next onResume restarts
        // playback if the screen is still shown.
        trackManager.setActive(false);
        trackManager.reset();
        pauseFeedItems(true);
    }

    @OnClick(R.id.icon_action_home)
    public void returnHome()
    {
        // Posts a TabSwitchEvent with index 1 on the default EventBus; the fragment itself does
        // not change tabs.
        EventBus.getDefault().post(new TabSwitchEvent(1));
    }
}
