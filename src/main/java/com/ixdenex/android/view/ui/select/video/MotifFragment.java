/*
 * Runs a screen with two pages in a ViewFlipper: a grid of motif albums and a grid of media
 * results for a picked album or a typed keyword. User actions such as search, album click,
 * pull-to-refresh, load-more and retry call MotifPresenter. The presenter reports back through the
 * MotifScreenCallbacks methods, which fill the two adapters and switch the empty and error views.
 * The presenter and adapters created in initPresenter and initAdapters are read by every listener
 * and callback, so those setup steps must run before any list action or result arrives. Page
 * changes are announced on EventBus as TabSwitchEvent pairs.
 */
package com.ixdenex.android.view.ui.select.video;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.data.event.MediaSelectedEvent;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.MediaAlbum;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.media.loader.MediaLoadMoreException;
import com.ixdenex.android.util.AnalyticsParams;
import com.ixdenex.android.util.AppInfoProvider;
import com.ixdenex.android.util.KeyboardUtil;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.MediaGridLayoutManager;
import com.ixdenex.android.view.widget.MotifGridLayoutManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Fragment for the Find Motif screen.
 */
public class MotifFragment extends BaseFragment
        implements MediaGridAdapter.OnMediaSelectedListener, MotifGridAdapter.OnItemClickListener, MotifGridAdapter.OnLoadMoreListener, MotifScreenCallbacks {
    /**
     * Created in initPresenter. Every request made from this screen asks for page 1.
     */
    private MotifPresenter presenter;

    /**
     * Also holds the current album that mediaActionListener uses for refresh and load-more.
     * onAlbumsLoaded re-reads this field from motifGrid's adapter.
     */
    private MotifGridAdapter motifAdapter;
    private MediaGridAdapter mediaAdapter;

    /**
     * Makes sure the first loadMotifs runs only on the first onFragmentVisible, not on every later
     * visit.
     */
    private boolean initialLoadDone;

    /**
     * Set to true when results for that page arrive and back to false in onReset. showRefreshing
     * checks these flags so the spinner is not turned on after data has already come in.
     */
    private boolean listLoaded;
    private boolean gridLoaded;

    @Bind(R.id.icon_empty) public View iconEmpty;
    @Bind(R.id.label_error_message) public TextView labelError;
    @Bind(R.id.panel_search_tab) public View panelSearchTab;
    @Bind(R.id.field_search) public EditText fieldSearch;
    @Bind(R.id.action_cancel_search) public View actionCancelSearch;

    @Bind(R.id.panel_keyword_tab) public View panelKeywordTab;
    @Bind(R.id.label_keyword) public TextView labelKeyword;

    @Bind(R.id.swipe_refresh_list) public SwipeRefreshLayout swipeRefreshList;
    @Bind(R.id.swipe_refresh_grid) public SwipeRefreshLayout swipeRefreshGrid;

    @Bind(R.id.grid_motif) public LMSimpleRecyclerView motifGrid;
    @Bind(R.id.grid_media) public LMSimpleRecyclerView mediaGrid;

    @Bind(R.id.flipper_motif) public ViewFlipper flipper;

    private AnalyticsTracker tracker;

    private void setKeywordLabel(String keyword) {
        labelKeyword.setText(keyword);
    }

    /**
     * Maps the error code to a message string: 2 gives the no-connection text, 1 the download
     * timeout, 0 the server error, and any other value, such as -1, the local error text.
     */
    private String errorMessage(int status) {
        if (status == 2) {
            return getString(R.string.message_error_no_connection);
        } else if (status == 1) {
            return getString(R.string.message_error_download_timeout);
        } else if (status == 0) {
            return getString(R.string.message_error_server);
        } else {
            return getString(R.string.message_error_local);
        }
    }

    public static MotifFragment newInstance() {
        return new MotifFragment();
    }

    @Override
    protected void setupViews(View view) {
        fieldSearch.clearFocus();

        // Every fourth item spans the full row
        MotifGridLayoutManager layoutManager = new MotifGridLayoutManager(getContext(), 3, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Position 0 takes all 3 spans and positions 1 to 3 share the next row. Position 4
                // is full width again, then 5 to 7 share a row, and so on.
                return i % 4 == 0 ? 3 : 1;
            }
        });

        motifGrid.setLayoutManager(layoutManager);
        motifGrid.setSwipeRefreshLayout(swipeRefreshList);
        motifGrid.setActionListener(motifActionListener);
        // Load-more starts enabled. It is turned off by the hasMore flags from the presenter or by
        // onNoMoreItems.
        motifGrid.setHasLoadMore(true);

        actionCancelSearch.setVisibility(View.GONE);

        // Setup media grid view
        mediaGrid.setLayoutManager(new MediaGridLayoutManager(getContext(), 3));
        mediaGrid.setSwipeRefreshLayout(swipeRefreshGrid);
        mediaGrid.setActionListener(mediaActionListener);
        mediaGrid.setHasLoadMore(true);

        // Starting to drag either grid hides the soft keyboard that the search field may have
        // opened.
        motifGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboard(fieldSearch);
                }
            }
        });

        mediaGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtil.hideKeyboard(fieldSearch);
                }
            }
        });

        onViewsReady();
    }

    /**
     * Pull-to-refresh reloads the motif list from page 1, and reaching the end asks the presenter
     * for more motifs.
     */
    private LMSimpleRecyclerView.ActionListener motifActionListener = new LMSimpleRecyclerView.ActionListener() {
        @Override
        public void onRefresh() {
            presenter.loadMotifs(1);
        }

        @Override
        public void onLoadMore() {
            presenter.loadMoreMotifs(1);
        }
    };

    /**
     * If the motif adapter holds no current album, refresh builds a keyword album from the search
     * field text. A retry after a typed search can then repeat that search even before any result
     * has set an album.
     */
    private LMSimpleRecyclerView.ActionListener mediaActionListener = new LMSimpleRecyclerView.ActionListener() {
        @Override
        public void onRefresh() {
            MediaAlbum album = motifAdapter.getCurrentAlbum();
            if (album == null) {
                String keyword = fieldSearch.getText().toString();
                album = new MediaAlbum(1, keyword, null);
            }
            presenter.loadMedia(1, album);
        }

        @Override
        public void onLoadMore() {
            presenter.loadMoreMedia(1, motifAdapter.getCurrentAlbum());
        }
    };

    @Override
    protected void createView(ViewGroup container, LayoutInflater inflater) {
        // The layout is inflated without a parent and then added by hand. Binding against the
        // container finds the views inside the added root.
        View root = inflater.inflate(R.layout.screen_find_motif, null);
        container.addView(root);
        ButterKnife.bind(this, container);
    }

    /**
     * True only while the media results page is the flipper's current child.
     */
    private boolean isGridShowing() {
        return flipper.getCurrentView() == swipeRefreshGrid;
    }

    /**
     * Old results are cleared first so the grid does not briefly show the previous search. The
     * search field and cancel button are disabled while results are shown. showRefreshing runs
     * after showNext, so isGridShowing is already true and the grid spinner is the one started.
     */
    private void enterSearchMode() {
        mediaAdapter.getItems().clear();
        mediaAdapter.notifyDataSetChanged();
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_right);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_left);
        fieldSearch.setEnabled(false);
        actionCancelSearch.setEnabled(false);
        panelKeywordTab.setVisibility(View.VISIBLE);
        flipper.showNext();
        showRefreshing();

        // The reverse pair is posted by exitSearchMode, and the same pair is chosen for the grid
        // page in onFragmentVisible.
        EventBus.getDefault().post(new TabSwitchEvent(0, 1));
    }

    /**
     * Re-enables the search controls. The empty and error views are hidden only if the motif list
     * has items, so an empty or failed list keeps its message after returning. The current album
     * is kept, unlike in backToList.
     */
    private void exitSearchMode() {
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_left);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_right);
        fieldSearch.setEnabled(true);
        actionCancelSearch.setEnabled(true);

        if (motifAdapter.getItemCount() > 0) {
            iconEmpty.setVisibility(View.GONE);
            labelError.setVisibility(View.GONE);
        }

        panelKeywordTab.setVisibility(View.GONE);
        flipper.showPrevious();

        EventBus.getDefault().post(new TabSwitchEvent(1, 0));
    }

    /**
     * Posted to the view's queue, and the loaded flag is read when the runnable runs. If results
     * arrived in between, the spinner is not switched on.
     */
    private void showRefreshing() {
        if (isGridShowing()) {
            swipeRefreshGrid.post(new Runnable() {
                @Override
                public void run() {
                    if (!gridLoaded) swipeRefreshGrid.setRefreshing(true);
                }
            });
        } else {
            swipeRefreshList.post(new Runnable() {
                @Override
                public void run() {
                    if (!listLoaded) swipeRefreshList.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onMediaSelected(Media media, boolean selected) {
        // Results can arrive after the fragment is detached, so each callback is ignored unless it
        // is still added. Here the selection is copied into the motif adapter before it is
        // published.
        if (isAdded()) {
            motifAdapter.setMediaSelected(media, selected);

            // Publish media selected event
            EventBus.getDefault().post(new MediaSelectedEvent(media, selected));
        }
    }

    @Override
    public void onSearchResults(int status, MediaAlbum album, List<AlbumLoadRequest> results, boolean hasMore) {
        if (isAdded()) {
            swipeRefreshGrid.setRefreshing(false);
            gridLoaded = true;

            motifAdapter.setAlbum(album);
            mediaGrid.setHasLoadMore(hasMore);

            mediaAdapter.getItems().addAll(results);
            mediaAdapter.notifyDataSetChanged();

            if (mediaAdapter.getItems().size() == 0) {
                String keyword = fieldSearch.getText().toString();
                Analytics.getInstance().track(new AnalyticsEvent("No results - Motifs Search", new AnalyticsParams().put("Keyword",keyword).build()));
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                labelError.setText(getString(R.string.message_no_motif_result, album.getKeyword()));
            } else {
                iconEmpty.setVisibility(View.GONE);
                labelError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAlbumsLoaded(int status, List<? extends MediaAlbum> albums, boolean hasMore) {
        if (isAdded()) {

            swipeRefreshList.setRefreshing(false);
            listLoaded = true;
            // The adapter is read back from the grid rather than using the stored field directly.
            motifAdapter = (MotifGridAdapter) motifGrid.getAdapter();
            motifGrid.setHasLoadMore(hasMore);
            motifAdapter.setAlbums(albums);
            motifAdapter.notifyDataSetChanged();

            if (motifAdapter.getItemCount() == 0) {
                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);
                labelError.setText(getString(R.string.message_no_clips_local));
            } else {
                iconEmpty.setVisibility(View.GONE);
                labelError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAlbumSelected(MediaAlbum album) {
        // Show search mode
        enterSearchMode();

        motifAdapter.setAlbum(album);
        setKeywordLabel(album.getKeyword());

        // Track event
        tracker.track(new AlbumSelectedEvent(album));

        // Load new result
        presenter.loadMedia(1, album);
    }

    @Override
    public void onError(ControllerException e) {
        if (isAdded()) {
            swipeRefreshList.setRefreshing(false);
            swipeRefreshGrid.setRefreshing(false);

            if (!(e.getCause() instanceof MediaLoadMoreException)) {
                int status = e.getErrorCode();

                iconEmpty.setVisibility(View.VISIBLE);
                labelError.setVisibility(View.VISIBLE);

                String errorMessage = errorMessage(status);
                // For example, with debug mode off a code of -1 shows the local error text, while
                // with debug mode on it shows the exception's own message.
                if (AppInfoProvider.getInstance().debugMode && status == -1) {
                    // In debug mode, show the exception message for error code -1
                    errorMessage = e.getMessage();
                }
                labelError.setText(errorMessage);

                if (isGridShowing()) {
                    mediaAdapter.getItems().clear();
                    mediaAdapter.notifyDataSetChanged();
                } else {
                    motifAdapter.clear();
                    motifAdapter.notifyDataSetChanged();
                }

                if (status == 2) {
                    setErrorDialog(getString(R.string.label_error), errorMessage);
                } else if (isGridShowing()) {
                    setErrorDialog(getString(R.string.label_error), errorMessage,
                                   getString(R.string.label_button_retry), getString(R.string.label_button_cancel), null,
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           if (which == DialogInterface.BUTTON_POSITIVE) {
                                               mediaActionListener.onRefresh();
                                           }
                                       }
                                   });
                } else {
                    setErrorDialog(getString(R.string.label_error), errorMessage,
                                   getString(R.string.label_button_retry), getString(R.string.label_button_cancel), null,
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           if (which == DialogInterface.BUTTON_POSITIVE) {
                                               presenter.loadMotifs(1);
                                           }
                                       }
                                   });
                }
            }
        }
    }

    @Override
    public void onItemClick(AlbumLoadRequest request) {
        presenter.loadMotif(request.getId());
    }

    @Override
    public void onReset(int page) {
        if (isAdded()) {
            if (isGridShowing()) {
                gridLoaded = false;
                mediaAdapter.getItems().clear();
                mediaAdapter.notifyDataSetChanged();
            } else {
                listLoaded = false;
                motifAdapter.clear();
                motifAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = isGridShowing();
        if (result) {
            exitSearchMode();
        }
        return result;
    }

    @OnClick(R.id.icon_action_back)
    public void backToList() {
        // Go back to motif list
        if (flipper.getCurrentView() == swipeRefreshGrid) {
            exitSearchMode();
            motifAdapter.setAlbum(null);
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();

        boolean isGrid = isGridShowing();
        // Publish tab switch event
        EventBus.getDefault().post(new TabSwitchEvent(isGrid ? 0 : 1, isGrid ? 1 : 0));

        if (!initialLoadDone) {
            initialLoadDone = true;
            presenter.loadMotifs(1);
            showRefreshing();
        }
    }

    @Override
    public void onNoMoreItems(int page) {
        if (isAdded()) {
            motifGrid.setHasLoadMore(false);
            mediaGrid.setHasLoadMore(false);
        }
    }

    @OnClick(R.id.action_cancel_search)
    public void cancelSearch() {
        fieldSearch.setText(null);
        fieldSearch.clearFocus();
        actionCancelSearch.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(fieldSearch);
    }

    @Override
    protected void initPresenter() {
        presenter = new MotifPresenter(getContext(), this);

        // Initialise tracker
        tracker = Analytics.getInstance();
    }

    @OnEditorAction(R.id.field_search)
    public boolean fieldSearchAction(int actionId) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtil.hideKeyboard(fieldSearch);
            enterSearchMode();
            String keyword = fieldSearch.getText().toString();
            MediaAlbum album = new MediaAlbum(1, keyword, null);

            // Track search event
            tracker.track(new MotifSearchEvent(keyword));

            // Update keyword label
            setKeywordLabel(album.getKeyword());

            // Load search results
            presenter.loadMedia(1, album);

            handled = true;
        }

        return handled;
    }

    @OnFocusChange(R.id.field_search)
    public void onFieldFocus(boolean hasFocus) {
        if (hasFocus) {
            actionCancelSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initAdapters() {
        ImageLoader imageLoader = new ImageLoader(getContext());
        int[] placeholderColorIds = new int[ ]{ R.color.ixdenex_placeholder_color_1, R.color.ixdenex_placeholder_color_2,
                                                R.color.ixdenex_placeholder_color_3, R.color.ixdenex_placeholder_color_4,
                                                R.color.ixdenex_placeholder_color_5, R.color.ixdenex_placeholder_color_6,
                                                R.color.ixdenex_placeholder_color_7 };

        motifAdapter = new MotifGridAdapter(getContext(), placeholderColorIds, imageLoader);
        motifAdapter.setOnLoadMoreListener(this);
        motifAdapter.setOnItemClickListener(this);
        motifGrid.setAdapter(motifAdapter);

        mediaAdapter = new MediaGridAdapter(getContext(), placeholderColorIds, imageLoader);
        mediaAdapter.setSelectionListener(this);
        mediaGrid.setAdapter(mediaAdapter);

        // Initialize background
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                                                         new int[]{getColor(R.color.ixdenex_gradient_start_1), getColor(R.color.ixdenex_gradient_end_1)});

        panelSearchTab.setBackground(drawable);
        panelKeywordTab.setBackground(drawable);
    }

    @Override
    public String getScreenName() {
        return "Find Motif Screen";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
