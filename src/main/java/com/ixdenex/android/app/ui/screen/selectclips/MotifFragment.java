/*
 * Shows the find-motif screen: a flipper whose first page lists featured buckets and whose second
 * page shows a grid of motifs for a chosen bucket or a submitted keyword. A presenter built in
 * createPresenter loads the data and calls back through the MotifView methods. Those methods fill
 * the two adapters, stop the refresh spinners and show an empty or error panel. Picking a bucket,
 * submitting or clearing a search and pressing back move between the pages through
 * showKeywordPanel and hideKeywordPanel, which also lock or unlock the search view and keyword
 * tab. Search terms passed in the fragment arguments are submitted on a later resume.
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.domain.interactor.media.MotifLoadInteractor;
import com.ixdenex.android.core.domain.interactor.media.MotifSearchInteractor;
import com.ixdenex.android.core.service.music.player.MusicPlayerManager;
import com.ixdenex.android.core.data.motif.MotifDataSource;
import com.ixdenex.android.core.data.motif.MotifRepository;
import com.ixdenex.android.core.data.callback.MotifLoadCallback;
import com.ixdenex.android.core.data.callback.MotifSearchCallback;
import com.ixdenex.android.core.presentation.ui.base.fragment.BaseMvpFragment;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.app.model.factory.BucketFactory;
import com.ixdenex.android.app.model.factory.MediaSourceFactory;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.app.ui.common.widgets.IxdenexSearchView;
import com.ixdenex.android.util.AlertDialogs;
import com.ixdenex.android.util.AudioSessionHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSectionMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

import java.util.ArrayList;
import java.util.List;

import app.ui.annotation.ScreenLayout;

@ScreenLayout(name = "Find Motif Screen", resourceLayout = R.layout.screen_find_motif)
public class MotifFragment extends BaseMvpFragment implements MotifView, MediaAdapter.Listener, BucketAdapter.Listener, IxdenexSearchView.SearchFunctionListener {

    // Views
    @BindView(R.id.panel_keyword_tab)
    public View panelKeywordTab;
    @BindView(R.id.flipper_motif)
    public LMViewFlipper flipper;
    @BindView(R.id.panel_error)
    public View panelError;
    @BindView(R.id.swipe_refresh_list)
    public SwipeRefreshLayout swipeRefreshList;
    @BindView(R.id.swipe_refresh_grid)
    public SwipeRefreshLayout swipeRefreshGrid;
    @BindView(R.id.grid_motif)
    public LMSimpleRecyclerView featuredMotifListGrid;
    @BindView(R.id.grid_media)
    public LMSimpleRecyclerView motifContentGrid;
    @BindView(R.id.panel_search_tab)
    public IxdenexSearchView ixdenexSearchView;
    @BindView(R.id.label_keyword)
    public TextView labelKeyword;
    @BindView(R.id.label_error_message)
    public TextView labelError;

    // Adapters
    public BucketAdapter bucketAdapter;
    public MediaAdapter mediaAdapter;

    // Presenters
    public MotifPresenter presenter;

    /**
     * Terms passed under "search_term" in the arguments. Only the first is used, and the list is
     * set to null once onResume submits it.
     */
    public ArrayList<String> searchTerms;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A missing bundle or a missing key leaves searchTerms null, so onResume submits nothing.
        Bundle b = getArguments();
        if (b != null && b.containsKey("search_term")){
            searchTerms = b.getStringArrayList("search_term");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public MotifPresenter createPresenter() {
        MotifSearchInteractor searchInteractor;
        MotifLoadInteractor loadInteractor;
        MotifDataSource dataSource;
        MotifRepository repository;
        MusicPlayerManager playerManager;
        // The one data source backs the repository used for loading and is also passed straight to
        // the search interactor. Both interactors share the session tracker instance, and each
        // callback wraps the shared music player manager.
        dataSource = new MotifDataSource();
        repository = new MotifRepository(dataSource);

        SessionTracker uploadManager = SessionTracker.getInstance();
        playerManager = MusicPlayerManager.getInstance();
        loadInteractor = new MotifLoadInteractor(repository, uploadManager);
        loadInteractor.setCallback(new MotifLoadCallback(playerManager));
        searchInteractor = new MotifSearchInteractor(dataSource, uploadManager);
        searchInteractor.setCallback(new MotifSearchCallback(playerManager));

        org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();
        // Also kept in the presenter field, which the view callbacks and list listeners below use
        // to reach it.
        presenter = new MotifPresenter(loadInteractor, searchInteractor, playerManager, eventBus);
        return presenter;
    }

    @Override
    public MotifView initView() {
        initMotifViews();
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // ixdenexSearchView is null until views are bound, so the check lets this run earlier
        // without failing. On becoming visible with leftover text or a focused field, the search
        // text is cleared; an empty, unfocused field is left alone.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && ixdenexSearchView != null && (ixdenexSearchView.getSearchTerm().length() > 0 || ixdenexSearchView.getSearchField().hasFocus()))
            ixdenexSearchView.setSearchFieldText("");
    }

    @Override
    public boolean onBackPressed() {
        // Page 1 of the flipper is the motif grid. Back on that page returns to the bucket list
        // and consumes the event; on any other page the base class decides.
        if (flipper.getCurrent() == 1) {
            onMotifContentBackActionClicked();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        isFragmentVisible = true;
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        isFragmentVisible = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // MotifView Callback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void showListLoading() {
        swipeRefreshList.setRefreshing(true);
    }

    @Override
    public void showBuckets(List<? extends MediaBucket> buckets) {
        // The spinner is stopped first, and the adapter contents are fully replaced. An empty
        // result shows the no-clips message instead of a blank list.
        swipeRefreshList.setRefreshing(false);
        bucketAdapter.clear();
        bucketAdapter.addItems(buckets);
        bucketAdapter.notifyDataChanged();
        if (bucketAdapter.getCount() == 0) {
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_clips_local));
        } else {
            panelError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBucketsError(int errorCode) {
        swipeRefreshList.setRefreshing(false);
        String errorMessage = ErrorMessages.getErrorMessage(getContext(), errorCode);
        // With nothing listed, the error goes into the inline panel. When buckets are already
        // shown they stay visible, and the error appears in a dialog with an empty title instead.
        if (bucketAdapter.getCount() <= 0) {
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(errorMessage);
        } else {
            AlertDialogs.show(getActivity(), "", errorMessage);
        }
    }

    @Override
    public void showGridLoading() {
        swipeRefreshGrid.setRefreshing(true);
    }

    @Override
    public void showMedia(List<? extends Media> media, boolean force, boolean loadMore) {
        swipeRefreshGrid.setRefreshing(false);
        // When force is true the grid contents are replaced; otherwise the new page is appended.
        // loadMore decides whether the grid keeps asking for further pages.
        if (force) {
            mediaAdapter.clear();
        }
        mediaAdapter.addItems(media);
        mediaAdapter.notifyDataChanged();

        motifContentGrid.setHasLoadMore(loadMore);

        // The keyword comes from the label set by onSearchSubmitted or onBucketSelected.
        String keyword = labelKeyword.getText().toString();

        // Emptiness is judged on the whole adapter, so an empty extra page after earlier results
        // still hides the error panel.
        if (mediaAdapter.getCount() == 0) {
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_motif_result, keyword));
        } else {
            panelError.setVisibility(View.GONE);
        }

        // Sent on every call, appends included. Return Result is the adapter total, not the page
        // size: 20 motifs shown plus an appended page of 10 reports 30.
        AnalyticsEvent searchMotif = Analytics.getInstance().event("Successfully Return Search Motif")
                .put("Keyword", keyword);
        searchMotif.put("Return Result", mediaAdapter.getCount());
        searchMotif.send();
    }

    @Override
    public void showMediaError(int errorCode) {
        swipeRefreshGrid.setRefreshing(false);
        String errorMessage = ErrorMessages.getErrorMessage(getContext(), errorCode);
        // Same rule as for buckets: the error goes inline only when the grid is empty, otherwise
        // into a dialog over the motifs already shown.
        if (mediaAdapter.getCount() <= 0) {
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(errorMessage);
        } else {
            AlertDialogs.show(getActivity(), "", errorMessage);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Callback
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        // searchTerms is cleared once applied, so only the first resume applies the first term.
        // '+' becomes a space, so "summer+vibes" is searched as "summer vibes".
        if(searchTerms != null && searchTerms.size() > 0) {
            String term = searchTerms.get(0);
            term = term.replace("+", " ");
            ixdenexSearchView.setSearchFieldText("");
            presenter.setSearchMode(false);
            ixdenexSearchView.submitSearch(term, false);
            searchTerms = null;
        }
        super.onResume();
    }

    @Override
    public void onSearchSubmitted(String keyword, boolean isFromUser) {
        AudioSessionHelper.hideKeyboard(ixdenexSearchView);
        // A keyword search is modelled as a bucket on the API media source, named after the
        // keyword. The presenter therefore loads it the same way as a bucket picked from the list.
        MediaBucket mediaBucket = BucketFactory.create(MediaSourceFactory.IXDENEX_API.toMediaSource());
        mediaBucket.displayName = keyword;
        presenter.selectBucket(mediaBucket);
        labelKeyword.setText(keyword);
        // From the bucket list the grid slides in. If the grid is already showing, the search view
        // is only locked again and the keyword tab shown, without another flip.
        if (flipper.getCurrent() == 0) {
            showKeywordPanel();
        } else {
            ixdenexSearchView.setEnabled(false);
            panelKeywordTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchCleared() {
        AudioSessionHelper.hideKeyboard(ixdenexSearchView);
        // Clearing flips back only when the grid is showing; on the bucket list it just hides the
        // keyboard.
        if (flipper.getCurrent() == 1) {
            hideKeywordPanel();
        }
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        // Does nothing
    }

    public void onSearchModeChanged(boolean isFromUser) {
        // Does nothing
    }

    @Override
    public void onSearchTextChanged(String keyword) {
        // Does nothing
    }

    @Override
    public void onMediaSelected(View view, Media media) {
        // Logged only when media.selected is already true as received, before the presenter
        // handles the selection.
        if (media.selected) {
            Analytics.getInstance().event("Select Motif").put("ID", media.id).send();
        }
        presenter.selectMedia(media);
    }

    @Override
    public void onBucketSelected(View view, MediaBucket bucket) {
        // The presenter is told first, then the grid slides in and the label takes the bucket
        // name, which showMedia reads as the keyword.
        presenter.selectBucket(bucket);
        showKeywordPanel();
        labelKeyword.setText(bucket.displayName);
    }

    @OnClick(2131296578)
    public void onMotifContentBackActionClicked() {
        // The search text is emptied so the bucket list comes back with a blank field.
        ixdenexSearchView.setSearchFieldText("");
        hideKeywordPanel();
    }

    @OnClick(2131296906)
    public void onMotifKeywordPanelClicked() {
        // Unlocks the search view and hides the keyword tab while the grid stays showing, so a new
        // search can be typed. onSearchSubmitted then locks it again without flipping.
        ixdenexSearchView.setEnabled(true);
        panelKeywordTab.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper
    ///////////////////////////////////////////////////////////////////////////

    private void showKeywordPanel() {
        // The animations are set before showNext so this flip slides from right to left.
        // hideKeywordPanel sets the mirror pair for the way back.
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_right);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_left);
        ixdenexSearchView.setEnabled(false);
        panelKeywordTab.setVisibility(View.VISIBLE);
        flipper.showNext();
    }

    private void hideKeywordPanel() {
        // The grid is emptied so its old motifs are gone before the next bucket or search loads.
        mediaAdapter.clear();
        mediaAdapter.notifyDataChanged();
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_left);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_right);
        ixdenexSearchView.setEnabled(true);
        panelKeywordTab.setVisibility(View.GONE);
        panelError.setVisibility(View.GONE);
        flipper.showPrevious();
        // After flipping back, an empty bucket list clears the presenter's selection. Otherwise
        // the adapter's selected bucket is selected again.
        if (bucketAdapter.getCount() == 0) {
            presenter.clearSelection();
        } else {
            presenter.selectBucket(bucketAdapter.getSelectedBucket());
        }
    }

    private void initMotifViews() {
        // Set text to hint
        ixdenexSearchView.setOnSearchFunctionListener(this);
        ixdenexSearchView.setHint(getString(R.string.hint_find_motif));

        // Setup Glide
        ImageLoader imageLoader = new ImageLoader(getContext());

        // Init bucket list view
        bucketAdapter = new BucketAdapter(getContext(), ImageDisplayOptions.DEFAULT);
        // The same image loader goes to both adapters.
        bucketAdapter.setImageLoader(imageLoader);
        bucketAdapter.setListener(this);
        // The grid has three columns. Rows whose item is a MotifSection become headers spanning
        // all three, and every other item takes one cell.
        LMSectionMediaGridLayoutManager sectionLayoutManager = new LMSectionMediaGridLayoutManager(getContext(), 3,
                new LMSectionMediaGridLayoutManager.SectionHeaderCallback() {
                    @Override
                    public MediaSection getSectionType(int position) {
                        if (bucketAdapter.getItem(position) instanceof MotifSection) return MediaSection.HEADER;
                        return MediaSection.ITEM;
                    }

                    @Override
                    public int getSectionHeaderSpanSize(int position) {
                        return 3;
                    }
                });
        featuredMotifListGrid.setLayoutManager(sectionLayoutManager);
        featuredMotifListGrid.setSwipeRefreshLayout(swipeRefreshList);
        featuredMotifListGrid.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onLoadMore() {
                // Does nothing
            }

            @Override
            public void onRefresh() {
                // Pull to refresh reloads the buckets. The bucket list never pages, so its
                // load-more callback is empty and load-more stays off.
                presenter.loadBuckets(true, true, false);
            }
        });
        featuredMotifListGrid.setHasLoadMore(false);
        featuredMotifListGrid.setAdapter(bucketAdapter);

        // Init media list view
        mediaAdapter = new MediaAdapter(getContext(), ImageDisplayOptions.DEFAULT);
        mediaAdapter.setImageLoader(imageLoader);
        mediaAdapter.setListener(this);
        motifContentGrid.setLayoutManager(new LMMediaGridLayoutManager(getContext(), 3));
        motifContentGrid.setSwipeRefreshLayout(swipeRefreshGrid);
        motifContentGrid.setActionListener(new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onLoadMore() {
                // The motif grid pages through loadMoreMedia, and refresh reloads through
                // loadMedia. Load-more starts off and is switched on by showMedia.
                presenter.loadMoreMedia();
            }

            @Override
            public void onRefresh() {
                presenter.loadMedia(true, true, true);
            }
        });
        motifContentGrid.setHasLoadMore(false);
        motifContentGrid.setAdapter(mediaAdapter);

        // One gradient from top-left to bottom-right backs both the search view and the keyword
        // tab, each with its own drawable instance.
        GradientDrawable gradient =
                new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{getResources().getColor(R.color.ixdenex_gradient_start_1), getResources().getColor(R.color.ixdenex_gradient_end_1)});
        ixdenexSearchView.setBackground(gradient);
        panelKeywordTab.setBackground(gradient.getConstantState().newDrawable().mutate());
        // Setting any listener marks the tab clickable, so taps on it are taken by the tab and do
        // nothing here.
        panelKeywordTab.setOnClickListener(v -> {
            // Does nothing
        });
    }
}
