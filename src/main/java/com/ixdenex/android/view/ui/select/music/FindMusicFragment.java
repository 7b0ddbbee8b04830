/*
 * Shows a pull-to-refresh, paged list of music that can be narrowed by a typed keyword, and lets
 * the user pick one track. Refresh, scrolling to the end, search, cancel and retry all call
 * MusicPresenter. The presenter reports back through the MusicView callbacks, which fill or empty
 * the MusicAdapter and show or hide the empty-state icon and label. The dummy view's enabled flag
 * is the shared state that decides whether requests carry the search field's text. Picks and
 * search resets are posted on the default EventBus, and playback and media-update events arrive
 * from it only while the fragment is started.
 */
package com.ixdenex.android.view.ui.select.music;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.ixdenex.android.R;
import com.ixdenex.android.media.loader.MediaLoadMoreException;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.select.item.MusicItem;
import com.ixdenex.android.view.widget.LMSimpleListView;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Registered with the adapter as its item-click listener and with the presenter as its view, so
 * both call back into the methods below.
 */
public class FindMusicFragment extends BaseFragment implements MusicAdapter.OnItemClickListener, MusicView {

    public static FindMusicFragment newInstance() {
        return new FindMusicFragment();
    }

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshList;
    @BindView(R.id.list_music)
    public LMSimpleListView musicList;
    @BindView(R.id.label_error_message)
    public TextView labelError;
    @BindView(R.id.icon_empty)
    public View iconEmpty;
    @BindView(R.id.action_cancel_search)
    public View actionCancelSearch;
    @BindView(R.id.field_search)
    public EditText fieldSearch;
    @BindView(R.id.panel_search_tab)
    public View panelSearchTab;
    @BindView(R.id.dummy)
    public View dummyView;
    /**
     * Built in initData and initPresenters; every callback below uses adapter and presenter
     * without a null check, so those hooks must have run first.
     */
    private MusicAdapter adapter;
    private MusicPresenter presenter;

    /**
     * Sends the list's pull-to-refresh and end-of-list triggers to the keyword-aware load helpers,
     * so both respect an active search.
     */
    private LMSimpleListView.ActionListener listActionListener = new LMSimpleListView.ActionListener() {
        @Override
        public void onRefresh() {
            loadMusic();
        }

        @Override
        public void onLoadMore() {
            loadMoreMusic();
        }
    };
    private boolean searchLoaded;

    // The dummy view's enabled state marks that a search keyword is applied
    private void loadMusic() {
        if (dummyView.isEnabled()) {
            presenter.loadMusic(1, getSearchKeyword());
        } else {
            presenter.loadMusic(1, null);
        }
    }

    /**
     * Same branch as loadMusic, but asks the presenter for the next page; the first argument stays
     * 1, as in every request this screen makes.
     */
    private void loadMoreMusic() {
        if (dummyView.isEnabled()) {
            presenter.loadMoreMusic(1, getSearchKeyword());
        } else {
            presenter.loadMoreMusic(1, null);
        }
    }

    @Override
    protected void initViews(View view) {
        // Runs only while attached. It starts with no keyword applied, the search field unfocused
        // and the cancel button hidden; the button reappears once the field gains focus.
        if (isAdded()) {
            dummyView.setEnabled(false);
            fieldSearch.clearFocus();

            musicList.setSwipeRefreshLayout(swipeRefreshList);
            musicList.setActionListener(listActionListener);
            musicList.setHasLoadMore(true);
            // Hides the soft keyboard as soon as the user starts dragging the list, so the results
            // are not covered while browsing.
            musicList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        ErrorMessages.hideKeyboard(fieldSearch);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            });
            actionCancelSearch.setVisibility(View.GONE);
            onViewsReady();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Stores the tapped track as the presenter's selection, then posts the same Media object
        // to EventBus listeners.
        MusicItem item = (MusicItem) adapter.getItem(position);
        presenter.setSelectedMedia(item.getMedia());
        Logger.log("EventBus: onItemSelect -> " + item.getMedia().getName() + " - " + item.getTitle());
        EventBus.getDefault().post(new MusicSelectedEvent(item.getMedia()));
    }

    @Override
    protected void inflateView(ViewGroup container, LayoutInflater inflater) {
        // Inflated without a parent and added by hand, then bound against the container so
        // ButterKnife can find views anywhere inside it; a screen view is tracked on every
        // inflation.
        View view = inflater.inflate(R.layout.screen_legacy_find_music, null);
        container.addView(view);
        Analytics.getInstance().track(new ScreenViewEvent(getScreenName()));
        ButterKnife.bind(this, container);
    }

    @Override
    public void onMusicLoaded(int type, MediaSource source, List<MusicItem> items, boolean hasMoreItems) {
        if (isAdded()) {
            // The refresh spinner stops half a second later rather than at once; the null check
            // covers unbind clearing the field before the delayed runnable runs.
            swipeRefreshList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshList != null) {
                        swipeRefreshList.setRefreshing(false);
                    }
                }
            }, 500);
            searchLoaded = true;
            musicList.setHasLoadMore(hasMoreItems);
            // Appends rather than replaces, and in this class only onSearchCleared and showError
            // empty the adapter. The empty-state check therefore counts the whole list, not this
            // batch: a second page of 0 items after 20 leaves the 20 rows shown.
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
            if (adapter.getItems().size() == 0) {
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                // With a keyword applied, the empty result is tracked and the message names the
                // keyword; otherwise a generic no-music message is shown.
                if (dummyView.isEnabled()) {
                    String keyword = getSearchKeyword();
                    Analytics.getInstance().track(new AnalyticsEvent("No results - Music Search",
                            new AnalyticsParamsBuilder()
                                    .put("Keyword", keyword)
                                    .build()));
                    labelError.setText(getString(R.string.message_no_music_result, keyword));
                } else {
                    labelError.setText(getString(R.string.message_no_music_local));
                }
            } else {
                iconEmpty.setVisibility(View.GONE);
                labelError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // Seven placeholder colours are passed to the adapter together with an image loader for
        // artwork.
        adapter = new MusicAdapter(
                getContext(),
                new int[]{R.color.ixdenex_placeholder_color_1, R.color.ixdenex_placeholder_color_2, R.color.ixdenex_placeholder_color_3, R.color.ixdenex_placeholder_color_4, R.color.ixdenex_placeholder_color_5, R.color.ixdenex_placeholder_color_6, R.color.ixdenex_placeholder_color_7},
                new ImageLoader(getContext()));
        adapter.setItemClickListener(this);
        musicList.setAdapter(adapter);
        musicList.setOnItemClickListener(adapter);
        // Top-left to bottom-right gradient between two theme colours, used as the search tab
        // background.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ContextCompat.getColor(requireContext(), R.color.ixdenex_gradient_start_1), ContextCompat.getColor(requireContext(), R.color.ixdenex_gradient_end_1)});
        panelSearchTab.setBackground(gradient);
        // The first load is posted to the main thread's queue, so the spinner turns on after the
        // current work finishes. It starts with no keyword, and presenter must be set by
        // initPresenters before it runs.
        swipeRefreshList.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshList.setRefreshing(true);
                presenter.loadMusic(1, null);
            }
        });
    }

    @Override
    protected void initPresenters() {
        // Attaching this fragment as the presenter's view is what routes every MusicView callback
        // below back here.
        presenter = new MusicPresenter();
        presenter.setContext(getContext());
        presenter.attachView(this);
    }

    @Override
    public void showError(ControllerException error) {
        // Errors caused by a MediaLoadMoreException only stop the spinner and keep the list. Any
        // other failure shows the empty state and a dialog, then clears the list.
        if (isAdded()) {
            swipeRefreshList.setRefreshing(false);
            if (!(error.getCause() instanceof MediaLoadMoreException)) {
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                labelError.setText(getString(R.string.message_no_result));

                int code = error.getErrorCode();
                String errorMessage = ErrorMessages.getMessage(getContext(), code);
                // When the AppSettings debug flag is on, an error code of -1 shows the exception's
                // own message instead of the mapped text.
                if (AppSettings.getInstance().debug && code == -1) {
                    errorMessage = error.getMessage();
                }

                // Code 2 gets an information dialog with no retry. Every other code offers Retry,
                // which reloads through loadMusic with the current keyword state; Cancel does
                // nothing.
                if (code == 2) {
                    DialogHelper.showDialog(getContext(), getString(R.string.label_error), errorMessage);
                } else {
                    DialogHelper.showConfirmDialog(getContext(),
                            getString(R.string.label_error),
                            errorMessage,
                            getString(R.string.label_button_retry),
                            getString(R.string.label_button_cancel),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int button) {
                                    if (button == DialogInterface.BUTTON_POSITIVE) {
                                        loadMusic();
                                    }
                                }
                            });
                }
                // The list is cleared after the dialog is shown, so the dialog appears over an
                // empty list.
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSearchCleared(int type) {
        if (isAdded()) {
            // Empties the list and scrolls back to the top, so the next results start at the first
            // row.
            searchLoaded = false;
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            musicList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onLoadMoreError(ControllerException error) {
        // Load-more failures go through showError, which keeps the list when the cause is a
        // MediaLoadMoreException.
        showError(error);
    }

    @Override
    public void onNoMoreMusic(int type) {
        if (isAdded()) {
            // Turns off the load-more trigger, so reaching the end no longer asks for another
            // page.
            musicList.setHasLoadMore(false);
        }
    }

    @Override
    public void onSearchError(ControllerException error) {
        if (isAdded()) {
            getSearchKeyword();
            // Tracks the failure with the exception's message, then reuses the common error
            // handling.
            Analytics.getInstance().track(new AnalyticsEvent("No results - Music Discovery",
                    new AnalyticsParamsBuilder()
                            .put("Error Message", error.getMessage())
                            .build()));
            showError(error);
        }
    }

    public String getScreenName() {
        return "Find Music Screen";
    }

    public boolean shouldReportScreen() {
        return true;
    }

    public String getSearchKeyword() {
        // Null when detached or after unbind has cleared the field; otherwise the raw, untrimmed
        // text.
        return (isAdded() && fieldSearch != null) ? fieldSearch.getText().toString() : null;
    }

    @OnEditorAction(R.id.field_search)
    public boolean fieldSearchAction(int actionId) {
        // Only the keyboard's search action starts a search. The selection is dropped in the
        // presenter, in the adapter and, through a null MusicSelectedEvent, for listeners; the
        // keyword flag is set and page 1 is requested. Returning true consumes the action, while
        // other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ErrorMessages.hideKeyboard(fieldSearch);
            presenter.setSelectedMedia((Media) null);
            dummyView.setEnabled(true);
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            Analytics.getInstance().track(new MusicSearchEvent(getSearchKeyword()));
            EventBus.getDefault().post(new MusicSelectedEvent(null));
            swipeRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshList.setRefreshing(true);
                    presenter.loadMusic(1, getSearchKeyword());
                }
            });
            return true;
        }
        return false;
    }

    @OnFocusChange(R.id.field_search)
    public void onFieldFocus(boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus only shows the cancel button; losing focus leaves it visible until
            // cancelSearch hides it.
            actionCancelSearch.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.action_cancel_search)
    public void cancelSearch() {
        // Clears the text and the keyword flag before reloading, so the posted request asks for
        // page 1 with no keyword; the current selection is left as it is.
        fieldSearch.setText(null);
        fieldSearch.clearFocus();
        actionCancelSearch.setVisibility(View.GONE);
        dummyView.setEnabled(false);
        ErrorMessages.hideKeyboard(fieldSearch);
        swipeRefreshList.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshList.setRefreshing(true);
                presenter.loadMusic(1, null);
            }
        });
    }

    @Subscribe
    public void onMusicPlay(MusicPlaybackEvent event) {
        // The playing state is always stored, and the list redraws on every change.
        adapter.setPlaying(event.playing);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMusicUpdate(MediaUpdateEvent event) {
        // An update for media whose source id is not 1 drops this list's selection in both the
        // adapter and the presenter; null media or media from source 1 leave it unchanged.
        Media media = event.media;
        if (media != null && media.getSourceId() != 1) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            presenter.setSelectedMedia((Media) null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The two subscriber methods receive events only between onStart and onStop; playback or
        // update events posted while stopped never reach this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
