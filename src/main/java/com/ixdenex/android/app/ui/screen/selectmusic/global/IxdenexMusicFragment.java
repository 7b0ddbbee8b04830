/*
 * Screen that lists music, genres, keyword or genre results and search suggestions, driven by a
 * MusicPresenter that it builds in createPresenter and that reports back through the MusicView
 * callbacks. setupView creates both adapters and attaches listeners, so it must run before any
 * callback that touches musicAdapter or suggestionAdapter. Each new load first resets playback,
 * then shows the refresh spinner, and its success or failure callback stops the spinner and fills
 * the list or shows an error. The visibility of panelKeywordTab and panelSuggestion is shared
 * state: while either is visible, plain music and genre results are ignored so that they do not
 * replace search results. Back presses close those panels before leaving the screen.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.helper.AudioSessionHelper;
import com.ixdenex.android.platform.domain.request.MusicRequestInterceptor;
import com.ixdenex.android.core.data.bus.queue.MusicPlayerEventQueue;
import com.ixdenex.android.core.data.source.event.MusicEventSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicCacheDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicLocalDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicRemoteDataSource;
import com.ixdenex.android.platform.domain.usecase.music.MusicResponseMapper;
import com.ixdenex.android.platform.domain.usecase.pipeline.MusicUseCaseExecutor;
import com.ixdenex.android.platform.domain.usecase.pipeline.step.MusicLimitFilter;
import com.ixdenex.android.platform.domain.usecase.pipeline.step.MusicQueryFilter;
import com.ixdenex.android.platform.domain.usecase.pipeline.step.MusicSortFilter;
import com.ixdenex.android.platform.infra.api.MusicApiClient;
import com.ixdenex.android.platform.infra.bus.dispatch.EventBus;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;
import com.ixdenex.android.app.domain.common.navigation.Navigator;
import com.ixdenex.android.platform.presentation.ui.view.fragment.BaseMvpFragment;
import com.ixdenex.android.app.data.event.MusicEvent;
import com.ixdenex.android.app.data.event.MusicPlayerEvent;
import com.ixdenex.android.app.domain.main.music.pojo.Genre;
import com.ixdenex.android.app.domain.main.music.pojo.SuggestionItem;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.util.ModelUtils;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.app.ui.common.widgets.ViewVisibilityExtensionsKt;
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicAdapter;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The layout comes from the ScreenLayout annotation. Results arrive through the MusicView callbacks
 * below.
 */
@ScreenLayout(resourceLayout = R.layout.screen_find_music)
public class IxdenexMusicFragment extends BaseMvpFragment implements MusicView {
    @BindView(R.id.dummy)
    public View dummyView;
    @BindView(R.id.icon_error)
    public View errorIcon;
    @BindView(R.id.label_error_message)
    public TextView labelErrorMessage;
    @BindView(R.id.label_keyword)
    public TextView labelKeyword;
    @BindView(R.id.list_music)
    public LMSimpleRecyclerView musicListView;
    /**
     * Null unless readArguments found a bundle; whatever value it holds when createPresenter runs
     * is passed to the presenter.
     */
    public ProjectMetadata projectMetadata;
    @BindView(R.id.panel_coordinator)
    public CoordinatorLayout panelCoordinator;
    @BindView(R.id.panel_keyword_tab)
    public View panelKeywordTab;
    @BindView(R.id.panel_suggestion)
    public FrameLayout panelSuggestion;
    @BindView(R.id.action_refresh)
    public View retryAction;
    /**
     * Created in setupView; every list callback below depends on it.
     */
    public IxdenexMusicAdapter musicAdapter;
    @BindView(R.id.panel_search_tab)
    public IxdenexSearchView searchView;
    @BindView(R.id.suggest_progress)
    public ProgressBar suggestProgress;
    @BindView(R.id.suggest_recycler)
    public RecyclerView suggestionList;
    @BindView(R.id.swipe_refresh)
    public LMSwipeRefreshLayout swipeRefreshList;
    public SuggestionAdapter suggestionAdapter;
    /**
     * Assigned only in createPresenter; resetPlayback and onClosePanelClicked call into it.
     */
    MusicPresenter presenter;
    /**
     * Each listener object is built at field initialisation and given this fragment, so it can
     * forward events back here.
     */
    public IxdenexSearchView.SearchFunctionListener searchFunctionListener = new SearchListener(this);
    public LMSimpleRecyclerView.ActionListener actionListener = new MusicActionListener(this);
    public RecyclerView.OnScrollListener scrollListener = new ScrollListener(this);
    public SelectMusicAdapter.MusicItemListener selectionListener = new SelectionListener(this);
    public MusicPlayerCallbacks.PlayerListener playerListener = new PlayerListenerImpl(this);
    public SuggestionAdapter.SuggestionClickListener suggestionClickListener = new SuggestionClickListenerImpl(this);

    // Moves the error icon lower while the genre header is shown.
    private void adjustErrorIconMargin(boolean withGenres) {
        // The cast assumes errorIcon's parent is a ConstraintLayout; any other parent layout
        // throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.errorIcon.getLayoutParams();
        // With genres shown, the icon sits at 148dp (for example 222 px at density 1.5), otherwise
        // at 72dp; getDimension is truncated by the int cast, while getDimensionPixelSize rounds.
        layoutParams.topMargin = withGenres ? (int) getResources().getDimension(R.dimen.margin_148dp)
                : getResources().getDimensionPixelSize(R.dimen.margin_72dp);
        this.errorIcon.setLayoutParams(layoutParams);
    }

    /**
     * Clears the buffering flag and the highlighted item in the adapter, and tells the presenter
     * nothing is selected, so no earlier track stays selected across a reload or a pause.
     */
    private void resetPlayback() {
        this.musicAdapter.setLoading(false);
        this.musicAdapter.setSelectedMedia((Media) null);
        this.presenter.selectMedia((Media) null);
    }

    /**
     * Hides and empties the suggestion panel and clears the list items.
     */
    final void dismissSuggestions() {
        resetSearchState(false, true);
    }

    private void hideError() {
        this.errorIcon.setVisibility(View.GONE);
        this.labelErrorMessage.setVisibility(View.GONE);
        this.retryAction.setVisibility(View.GONE);
    }

    private void showKeyword(String keyword) {
        resetSearchState(true, true);
        this.labelKeyword.setText(keyword);
    }

    /**
     * The order is: drop the genre header spacing, reset the adapter, start the spinner, show the
     * keyword while clearing suggestions and items, then hide any earlier error.
     */
    private void prepareKeywordLoad(String keyword) {
        adjustErrorIconMargin(false);
        this.musicAdapter.resetContent();
        this.swipeRefreshList.setRefreshing(true);
        showKeyword(keyword);
        hideError();
    }

    /**
     * Codes 256, 257 and 258 pick the no-connection, timeout and server messages; any other code
     * keeps the local error text. For example, 257 shows the timeout text in a snackbar whose
     * retry button runs the given listener.
     */
    private void showRetryMessage(int errorCode, View.OnClickListener listener) {
        String message = getString(R.string.message_error_local);
        int messageRes;
        switch (errorCode) {
            case 256:
                messageRes = R.string.message_error_no_connection;
                message = getString(messageRes);
                break;
            case 257:
                messageRes = R.string.message_error_download_timeout;
                message = getString(messageRes);
                break;
            case 258:
                messageRes = R.string.message_error_server;
                message = getString(messageRes);
                break;
            default:
                break;
        }
        // Load-more is switched back on for the list before the snackbar appears.
        this.musicListView.setHasLoadMore(true);
        showSnackbar(this.panelCoordinator, message, getString(R.string.label_button_retry), listener);
    }

    /**
     * Used for full-load failures: the spinner always stops, but the full-screen error appears
     * only when the adapter is empty, so existing items stay visible after a failed refresh.
     */
    private void showErrorMessage(int errorCode, String fallbackMessage) {
        this.swipeRefreshList.setRefreshing(false);
        if (this.musicAdapter.isEmpty()) {
            int messageRes;
            switch (errorCode) {
                case 256:
                    messageRes = R.string.message_error_no_connection;
                    break;
                case 257:
                    messageRes = R.string.message_error_download_timeout;
                    break;
                case 258:
                    messageRes = R.string.message_error_server;
                    break;
                // Unknown codes fall back to the caller's message, for example the "no result"
                // text for plain music or the keyword-specific text for a search.
                default:
                    showError(fallbackMessage, false);
                    return;
            }
            showError(getString(messageRes), false);
        }
    }

    /**
     * Always empties and hides the suggestion panel and turns off load-more; list items are
     * cleared only when clearItems is true.
     */
    private void resetSearchState(boolean showingKeyword, boolean clearItems) {
        this.suggestionAdapter.clear();
        if (clearItems) {
            this.musicAdapter.clearItems();
        }
        this.panelSuggestion.setVisibility(View.GONE);
        this.musicListView.setHasLoadMore(false);
    }

    /**
     * The retry action shows only when showRetry is true.
     */
    private void showError(String message, boolean showRetry) {
        this.errorIcon.setVisibility(View.VISIBLE);
        this.labelErrorMessage.setText(message);
        this.labelErrorMessage.setVisibility(View.VISIBLE);
        this.retryAction.setVisibility(!showRetry ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean handleBackPressed() {
        // While either the suggestion panel or the keyword tab is visible, back acts like the
        // close button and is consumed by returning true; otherwise the base class decides.
        if (!ViewVisibilityExtensionsKt.isVisible(this.panelSuggestion) && !ViewVisibilityExtensionsKt.isVisible(this.panelKeywordTab)) {
            return super.handleBackPressed();
        }
        onClosePanelClicked();
        return true;
    }

    @Override
    public void onLoadMoreMusicFailed(int errorCode) {
        // Failures to load more keep the current list and offer a snackbar retry instead of the
        // full-screen error.
        showRetryMessage(errorCode, new LoadMoreMusicRetryListener(this));
    }

    @Override
    public void onScreenPause() {
        super.onScreenPause();
        // Pausing the screen clears the selection and the buffering flag in both the adapter and
        // the presenter.
        resetPlayback();
    }

    @Override
    public void onLoadMoreSearchStarted(String keyword) {}

    @Override
    public void onLoadGenresFailed(int errorCode) {
        adjustErrorIconMargin(false);
        this.musicAdapter.resetContent();
    }

    @Override
    public void onLoadGenresStarted() {}

    @Override
    public void onLoadSuggestionsFailed(int errorCode) {
        // Hides the progress bar and the panel, and empties the stale suggestions.
        this.suggestProgress.setVisibility(View.GONE);
        this.panelSuggestion.setVisibility(View.GONE);
        this.suggestionAdapter.clear();
    }

    @Override
    public void onLoadMusicStarted() {
        // The items are kept here, unlike a keyword search, so the current list stays visible
        // while the spinner runs.
        resetPlayback();
        this.swipeRefreshList.setRefreshing(true);
        resetSearchState(false, false);
    }

    // Shows the buffering indicator only while playback is waiting.
    @Override
    public void onPlayerStateChanged(MusicPlayerEvent.State state) {
        if (state != null) {
            boolean buffering = true;
            SelectMusicAdapter adapter;
            switch (state) {
                case PLAYING:
                case ERROR:
                case IDLE:
                    adapter = this.musicAdapter;
                    buffering = false;
                    break;
                case WAITING:
                    adapter = this.musicAdapter;
                    break;
                default:
                    return;
            }
            adapter.setLoading(buffering);
        }
    }

    @Override
    public void onLoadGenreMusicStarted(Genre genre) {
        resetPlayback();
        // The genre's display name is shown in the keyword tab, through the same path as a typed
        // search.
        prepareKeywordLoad(genre.getDisplayName());
    }

    @Override
    public void onLoadGenreMusicFailed(Genre genre, int errorCode) {
        this.swipeRefreshList.setRefreshing(false);
        showError(getString(R.string.message_no_music_result, genre.getDisplayName()), false);
    }

    @Override
    public void onLoadGenreMusicSucceeded(Genre genre, List<? extends Media> list) {
        this.swipeRefreshList.setRefreshing(false);
        this.panelKeywordTab.setVisibility(View.VISIBLE);
        this.musicListView.setHasLoadMore(false);
        this.musicAdapter.setGenreMedia(list);
        if (this.musicAdapter.getItemCount() == 0) {
            showError(getString(R.string.message_no_music_result, genre.getDisplayName()), false);
        }
    }

    @Override
    public void onLoadMoreSearchSucceeded(String keyword, List<? extends Media> list, boolean hasMore) {
        this.musicListView.setHasLoadMore(hasMore);
        this.musicAdapter.addItems(list);
    }

    @Override
    public void onSearchSucceeded(String keyword, List<? extends Media> list, boolean hasMore) {
        this.swipeRefreshList.setRefreshing(false);
        this.musicListView.setHasLoadMore(hasMore);
        this.musicAdapter.setSearchResults(list);
        if (this.musicAdapter.getItemCount() == 0) {
            showError(getString(R.string.message_no_music_result, keyword), false);
        }
    }

    @Override
    public void onLoadGenresSucceeded(List<? extends Genre> list) {
        // Genres are applied only when neither the keyword tab nor the suggestion panel is
        // visible, so a late response cannot overwrite a search that is on screen.
        if (this.panelKeywordTab.getVisibility() != View.VISIBLE && this.panelSuggestion.getVisibility() != View.VISIBLE) {
            adjustErrorIconMargin(true);
            this.musicAdapter.setGenres(list);
        }
    }

    @Override
    public void onKeywordError(String keyword, int errorCode) {
        // Retrying here runs the load-more search listener, not a full reload.
        showRetryMessage(errorCode, new LoadMoreSearchRetryListener(this));
    }

    @Override
    public void onLoadSuggestionsSucceeded(List<? extends SuggestionItem> list) {
        this.suggestProgress.setVisibility(View.GONE);
        // A null or empty list leaves the panel as it was; otherwise the panel is shown and a
        // runnable is posted to run after the list has taken the new data.
        if (list != null && !list.isEmpty()) {
            this.panelSuggestion.setVisibility(View.VISIBLE);
            this.suggestionAdapter.setSuggestions(list);
            this.suggestionList.post(new SuggestionsPostRunnable(this));
        }
    }

    @Override
    public void onLoadMusicFailed(int errorCode) {
        // Plain load failures fall back to the general "no result" text.
        showErrorMessage(errorCode, getString(R.string.message_no_result));
    }

    @Override
    public void onSearchFailed(String keyword, int errorCode) {
        showErrorMessage(errorCode, getString(R.string.message_no_music_result, keyword));
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            this.projectMetadata = (ProjectMetadata) bundle.getSerializable("create_project_metadata");
        }
    }

    @Override
    public void onLoadMoreMusicSucceeded(List<? extends Media> list, boolean hasMore) {
        this.musicListView.setHasLoadMore(hasMore);
        this.musicAdapter.addItems(list);
    }

    @OnClick({R.id.icon_action_close})
    public void onClosePanelClicked() {
        this.musicAdapter.clearItems();
        this.panelKeywordTab.setVisibility(View.GONE);
        this.searchView.setEnabled(true);
        this.presenter.reloadMusic();
    }

    @Override
    public void onSearchStarted(String keyword) {
        // A typed search runs the same preparation as a genre pick, with the keyword as the label.
        resetPlayback();
        prepareKeywordLoad(keyword);
    }

    @Override
    public void onLoadSuggestionsStarted() {
        this.suggestProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMusicSucceeded(List<? extends Media> list, boolean hasMore) {
        this.swipeRefreshList.setRefreshing(false);
        if (this.panelKeywordTab.getVisibility() != View.VISIBLE && this.panelSuggestion.getVisibility() != View.VISIBLE) {
            hideError();
            this.musicListView.setHasLoadMore(hasMore);
            this.musicAdapter.setItems(list);
            if (this.musicAdapter.isEmpty()) {
                showError(getString(R.string.message_no_result), false);
            }
        }
    }

    @Override
    public void onLoadMoreMusicStarted() {}

    @Override
    public MusicPresenter createPresenter() {
        MusicPlayerManager musicPlayerManager = MusicPlayerManager.getInstance();
        ModelUtils modelUtils = ModelUtils.getInstance();
        MusicApiClient musicApiClient = new MusicApiClient();
        EventBus eventBus = EventBus.getInstance();
        MusicRemoteDataSource musicRemoteDataSource = new MusicRemoteDataSource(AudioSessionHelper.getInstance(), musicApiClient, eventBus);
        musicRemoteDataSource.addInterceptor(new MusicRequestInterceptor());
        MusicLocalDataSource musicLocalDataSource = new MusicLocalDataSource(eventBus);
        MusicCacheDataSource musicCacheDataSource = new MusicCacheDataSource(eventBus);
        MusicResponseMapper musicResponseMapper = new MusicResponseMapper(musicApiClient);
        MusicEventSource<MusicEvent> musicEventSource = new MusicEventSource<>();
        MusicPlayerEventQueue<MusicPlayerEvent> musicEventQueue = new MusicPlayerEventQueue<>();
        Navigator friendsRepository = getNavigator();
        MusicUseCaseExecutor musicUseCaseExecutor = new MusicUseCaseExecutor();
        musicUseCaseExecutor.addFilter(new MusicQueryFilter("Music"));
        musicUseCaseExecutor.addFilter(new MusicSortFilter());
        musicUseCaseExecutor.addFilter(new MusicLimitFilter());
        this.presenter = new MusicPresenter(musicPlayerManager, this.projectMetadata, modelUtils, musicRemoteDataSource, musicLocalDataSource, musicCacheDataSource, musicResponseMapper, musicEventSource, musicEventQueue, friendsRepository, musicUseCaseExecutor);
        return this.presenter;
    }

    @Override
    public MusicView setupView() {
        // The search bar background is a top-left to bottom-right gradient between two theme
        // colors.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{getResources().getColor(R.color.ixdenex_gradient_start_1),
                getResources().getColor(R.color.ixdenex_gradient_end_1)});
        this.searchView.setOnSearchFunctionListener(this.searchFunctionListener);
        this.searchView.setHint(getString(R.string.label_hint_search));
        this.searchView.setBackground(gradientDrawable);
        // The adapter gets the activity only through a WeakReference.
        this.musicAdapter = new IxdenexMusicAdapter(new WeakReference<>(getActivity()));
        this.musicAdapter.setListeners(this.playerListener, this.selectionListener);
        this.musicListView.setAdapter(this.musicAdapter);
        this.musicListView.setActionListener(this.actionListener);
        this.musicListView.addOnScrollListener(this.scrollListener);
        this.musicListView.setHasLoadMore(false);
        this.musicListView.setSwipeRefreshLayout(this.swipeRefreshList);
        this.musicListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A pool size of zero for view type 0 means those holders are discarded rather than
        // reused.
        this.musicListView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        this.suggestionAdapter = new SuggestionAdapter();
        this.suggestionAdapter.setSuggestionClickListener(this.suggestionClickListener);
        this.suggestionList.setAdapter(this.suggestionAdapter);
        this.suggestionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.suggestionList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The error views start hidden until a callback reports a failure or an empty result.
        hideError();
        return this;
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // The search view stays disabled while a keyword is chosen, until onClosePanelClicked
        // enables it again.
        this.searchView.setEnabled(false);
        this.labelKeyword.setText(keyword);
        this.panelKeywordTab.setVisibility(View.VISIBLE);
        this.panelSuggestion.setVisibility(View.GONE);
    }
}
