/*
 * Runs the motif screen, which flips between a search tab with a grid of motif buckets and a
 * keyword tab with the media of one chosen bucket or typed keyword. initPresenter wires the
 * presenter to an interactor, loaders and the event bus. initViews creates both adapters and
 * grids, so it must run before any presenter callback or handler here. Taps, searches, pull to
 * refresh, load more and back go to the presenter, which answers through the MotifView methods;
 * these fill the adapters, stop spinners and fill the one error panel both tabs share. The resumed
 * flag decides whether an error also opens a dialog.
 */
package com.ixdenex.android.app.view.ui;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.MotifPresenter;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent2;
import com.ixdenex.android.app.model.local.LocalMediaProvider;
import com.ixdenex.android.app.model.local.LocalMediaStore;
import com.ixdenex.android.app.model.loader.LocalSourceLoader;
import com.ixdenex.android.app.model.loader.SourceLoader;
import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.app.model.factory.BucketFactory;
import com.ixdenex.android.app.model.factory.MediaSourceFactory;
import com.ixdenex.android.app.model.network.api.ApiClient;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.pojo.MediaBucket;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.app.view.adapter.MediaAdapter;
import com.ixdenex.android.app.view.adapter.MotifAdapter;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.util.ImageDisplayOptions;
import com.ixdenex.android.view.widget.LMMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSectionMediaGridLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.LMViewFlipper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Implements the presenter's view contract and the item listeners of both adapters, so taps in
 * either grid come straight back here.
 */
@ScreenLayout(name = "Find Motif Screen", layout = R.layout.screen_find_motif)
public class MotifFragment extends BaseFragment implements MotifPresenter.MotifView, MediaAdapter.ItemListener, MotifAdapter.ItemListener {

    /**
     * Shared by both tabs: the grid callbacks and showSearchTab each set its visibility and text,
     * so whichever ran last decides what it shows.
     */
    @BindView(R.id.panel_error) public View panelError;
    @BindView(R.id.label_error_message) public TextView labelError;
    @BindView(R.id.panel_search_tab) public View panelSearchTab;
    @BindView(R.id.field_search) public EditText fieldSearch;
    @BindView(R.id.action_cancel_search) public View actionCancelSearch;
    @BindView(R.id.panel_keyword_tab) public View panelKeywordTab;
    @BindView(R.id.label_keyword) public TextView labelKeyword;
    /**
     * Two spinners: the list one follows bucket loading, the grid one follows media loading.
     */
    @BindView(R.id.swipe_refresh_list) public SwipeRefreshLayout swipeRefreshList;
    @BindView(R.id.swipe_refresh_grid) public SwipeRefreshLayout swipeRefreshGrid;
    @BindView(R.id.grid_motif) public LMSimpleRecyclerView featuredMotifListGrid;
    @BindView(R.id.grid_media) public LMSimpleRecyclerView motifContentGrid;
    @BindView(R.id.flipper_motif) public LMViewFlipper flipper;

    public MotifPresenter presenter;
    public MotifAdapter motifAdapter;
    /**
     * Adapter for the keyword tab's media grid; set in initViews and used by showMedia and
     * showSearchTab.
     */
    public MediaAdapter MediaAdapter;

    /**
     * True between onFragmentShown and onFragmentHidden; the error methods open dialogs only while
     * it is true, but update the error panel either way.
     */
    private boolean resumed;

    /**
     * Returns a builder rather than a fragment; the caller builds the instance from it.
     */
    public static MotifFragmentBuilder newInstance() {
        return new MotifFragmentBuilder();
    }

    @Override
    public void initPresenter() {
        // The same LocalMediaStore goes both to the provider and to the interactor, so they share
        // one store.
        LocalMediaStore localMediaStore = new LocalMediaStore();
        LocalMediaProvider localMediaProvider = new LocalMediaProvider(localMediaStore);
        ApiClient apiClient = ApiClient.getInstance();
        SessionTracker sessionTracker = SessionTracker.getInstance();
        MediaInteractor interactor = new MediaInteractor(localMediaProvider, localMediaStore, apiClient);
        // Both loaders get the same SessionTracker singleton that the presenter receives.
        interactor.setLocalSourceLoader(new LocalSourceLoader(sessionTracker));
        interactor.setSourceLoader(new SourceLoader(sessionTracker));
        EventBus eventBus = EventBus.getDefault();
        presenter = new MotifPresenter(interactor, sessionTracker, eventBus);
        // Registers this fragment as the presenter's view; onDestroyView clears it again.
        presenter.setView(this);
        // Registers the presenter as an activity result listener with the base fragment.
        addActivityResultListener(presenter);
    }


//region Presenter.MotifView type actions
    @Override
    public void showBuckets(List<MediaBucket> buckets) {
        // Stops the list spinner first, whether or not any buckets arrived.
        swipeRefreshList.setRefreshing(false);
        // Replaces rather than appends: the old buckets are cleared before the new list goes in.
        motifAdapter.clear();
        motifAdapter.addAll(buckets);
        motifAdapter.notifyDataSetChanged();

        // An empty result puts the no-local-clips message in the shared error panel; a non-empty
        // one hides the panel.
        if(motifAdapter.getItemCount() == 0){
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_clips_local));
        }else {
            panelError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showListLoading() {
        swipeRefreshList.setRefreshing(true);
    }

    @Override
    public void showListError(int errorCode) {
        // The panel is filled before the resumed check, so a hidden fragment still records the
        // error without raising a dialog.
        swipeRefreshList.setRefreshing(false);
        panelError.setVisibility(View.VISIBLE);
        String error = ErrorMessages.getErrorMessage(getContext(), errorCode);
        labelError.setText(error);
        if(!resumed) return;
        // this error gets no retry option
        if (errorCode == 2){
            DialogHelper.showDialog(getActivity(), getString(R.string.label_error), error);
            return;
        }
        // Every other code gets Retry and Cancel; only the positive button acts, reloading the
        // buckets, and any other button does nothing here.
        DialogHelper.showDialog(getActivity(), getString(R.string.label_error), error,
                getString(R.string.label_button_retry),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            presenter.refreshBuckets();
                        }
                    }
                });
    }

    @Override
    public void showMedia(List<Media> medias, boolean reset, boolean hasMore) {
        swipeRefreshGrid.setRefreshing(false);
        // With reset false the page is appended, as for load more; with reset true the grid starts
        // over.
        if(reset)MediaAdapter.clear();
        MediaAdapter.addAll(medias);
        MediaAdapter.notifyDataSetChanged();
        // hasMore tells the grid whether to offer load more at its end.
        motifContentGrid.setHasLoadMore(hasMore);

        // The check counts the whole adapter, so an empty appended page after earlier results does
        // not fire it. When it fires, the keyword label's text feeds both the message and the
        // analytics event.
        if(MediaAdapter.getItemCount() == 0){
            String keyword = labelKeyword.getText().toString();
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_motif_result, keyword));
            Analytics.getInstance().track(
                    new AnalyticsEvent2("No results - Motifs Search",
                            new AnalyticsParamsBuilder()
                                    .put("Keyword", keyword)
                                    .build()));
        }else {
            panelError.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGridLoading() {
        swipeRefreshGrid.setRefreshing(true);
    }

    @Override
    public void showGridError(int errorCode) {
        // Mirrors showListError for the media grid; Retry here calls refreshMedia instead of
        // refreshBuckets.
        swipeRefreshGrid.setRefreshing(false);
        panelError.setVisibility(View.VISIBLE);
        String error = ErrorMessages.getErrorMessage(getContext(), errorCode);
        labelError.setText(error);
        if(!resumed) return;
        // this error gets no retry option
        if (errorCode == 2){
            DialogHelper.showDialog(getActivity(), getString(R.string.label_error), error);
            return;
        }
        DialogHelper.showDialog(getActivity(), getString(R.string.label_error), error,
                getString(R.string.label_button_retry),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE){
                            presenter.refreshMedia();
                        }
                    }
                });
    }

    @Override
    public void onBucketSelected(View sender, MediaBucket bucket) {
        // The presenter is told first; then the event is tracked and the keyword tab is shown with
        // the bucket's display name as its title.
        presenter.selectBucket(bucket);

        Analytics.getInstance().track(
                new AnalyticsEvent2("Select Album",
                        new AnalyticsParamsBuilder()
                                .put("Name", bucket.displayName)
                                .put("Type", "Motif")
                                .build()));

        showKeywordTab();
        labelKeyword.setText(bucket.displayName);
    }

    @Override
    public void onMediaSelected(View sender, Media mediaInfo) {
        presenter.selectMedia(mediaInfo);
    }

//endregion


//region Event handlers
    @OnFocusChange(R.id.field_search)
    public void onFieldFocus(boolean focused){
        // Only shows the cancel button on focus; losing focus leaves it, and cancelSearch is what
        // hides it.
        if(focused) actionCancelSearch.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.action_cancel_search)
    public void cancelSearch(){
        // Clears text and focus and hides the keyboard; nothing is sent to the presenter.
        fieldSearch.setText(null);
        fieldSearch.clearFocus();
        actionCancelSearch.setVisibility(View.GONE);
        ErrorMessages.hideKeyboard(fieldSearch);
    }

    @OnClick(R.id.icon_action_back)
    public void onMotifContentBackActionClicked(){
        showSearchTab();
    }

    @OnEditorAction(R.id.field_search)
    public boolean fieldSearchAction(int id){
        // Only the search key is handled; returning false for other actions leaves them to the
        // default editor handling.
        if(id == EditorInfo.IME_ACTION_SEARCH){
            ErrorMessages.hideKeyboard(fieldSearch);
            String keyword = fieldSearch.getText().toString();
            // A typed keyword becomes a new bucket from the API media source whose display name is
            // the keyword, so a search takes the same selectBucket path as tapping a motif.
            MediaBucket bucket = BucketFactory.create(MediaSourceFactory.IXDENEX_API.toMediaSource());
            bucket.displayName = keyword;
            presenter.selectBucket(bucket);
            labelKeyword.setText(keyword);
            showKeywordTab();
            return true;
        }
        return false;
    }
//endregion


//region View states
    private void showKeywordTab(){
        // Animations are set before showNext so the keyword page slides in from the right.
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_right);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_left);
        // Search input and cancel are disabled while the keyword tab is up, so no new search
        // starts from behind it.
        fieldSearch.setEnabled(false);
        actionCancelSearch.setEnabled(false);
        panelKeywordTab.setVisibility(View.VISIBLE);
        flipper.showNext();
    }

    private void showSearchTab(){
        // The media grid is emptied before flipping back, so the keyword tab starts empty the next
        // time it opens.
        MediaAdapter.clear();
        MediaAdapter.notifyDataSetChanged();
        flipper.setInAnimation(getContext(), R.anim.activity_slide_in_from_left);
        flipper.setOutAnimation(getContext(), R.anim.activity_slide_out_to_right);
        fieldSearch.setEnabled(true);
        actionCancelSearch.setEnabled(true);
        panelKeywordTab.setVisibility(View.GONE);
        flipper.showPrevious();

        // The error panel is shared, so it is recomputed from the bucket list to replace any
        // media-grid message.
        if(motifAdapter.getItemCount() == 0){
            panelError.setVisibility(View.VISIBLE);
            labelError.setText(getString(R.string.message_no_clips_local));
        }else {
            panelError.setVisibility(View.GONE);
        }

        // Passes the bucket the motif adapter reports as selected back to the presenter on return.
        presenter.selectBucket(motifAdapter.getSelectedBucket());
    }
//endregion

//region Android lifecycle methods
    @Override
    public void initViews() {
        // Starts the search field unfocused; the cancel button is hidden further down.
        fieldSearch.clearFocus();
        // One ImageLoader is shared by both adapters.
        ImageLoader imageLoader = new ImageLoader(getContext());

        motifAdapter = new MotifAdapter(getContext(), ImageDisplayOptions.DEFAULT);
        motifAdapter.setImageLoader(imageLoader);
        motifAdapter.setItemListener(this);

        // Three spans per row: each position divisible by 4 spans all 3, the rest take 1. So
        // position 0 is full width, 1 to 3 share a row, and 4 is full width again.
        LMSectionMediaGridLayoutManager layoutManager =
                new LMSectionMediaGridLayoutManager(
                        getContext(), 3,
                        new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if(position % 4 == 0){
                                    return 3;
                                }
                                return 1;
                            }
                        }
                );
        featuredMotifListGrid.setLayoutManager(layoutManager);
        featuredMotifListGrid.setSwipeRefreshLayout(swipeRefreshList);
        featuredMotifListGrid.setActionListener(
                new LMSimpleRecyclerView.ActionListener() {
                    @Override
                    public void onRefresh() {
                        presenter.refreshBuckets();
                    }

                    @Override
                    public void onLoadMore() {
                        // Bucket listing has no load more
                    }
                }
        );
        // The bucket grid never offers load more; its onLoadMore is empty.
        featuredMotifListGrid.setHasLoadMore(false);
        featuredMotifListGrid.setAdapter(motifAdapter);

        MediaAdapter = new MediaAdapter(getContext(), ImageDisplayOptions.DEFAULT);
        MediaAdapter.setImageLoader(imageLoader);
        MediaAdapter.setItemListener(this);

        LMMediaGridLayoutManager mediaLayoutManager =
                new LMMediaGridLayoutManager(getContext(), 3);
        motifContentGrid.setLayoutManager(mediaLayoutManager);
        motifContentGrid.setSwipeRefreshLayout(swipeRefreshGrid);
        motifContentGrid.setActionListener(
                new LMSimpleRecyclerView.ActionListener() {
            @Override
            public void onRefresh() {
                presenter.refreshMedia();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreMedia();
            }
        });
        // Load more starts off; showMedia turns it on or off per page through hasMore.
        motifContentGrid.setHasLoadMore(false);
        motifContentGrid.setAdapter(MediaAdapter);

        actionCancelSearch.setVisibility(View.GONE);

        // One gradient drawable serves as the background of both tab panels.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        getResources().getColor(R.color.ixdenex_gradient_start_1 ),
                        getResources().getColor(R.color.ixdenex_gradient_end_1 )
                });
        panelSearchTab.setBackground(gd);
        panelKeywordTab.setBackground(gd);
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        resumed = false;
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        resumed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's reference to this fragment once its views are destroyed, undoing
        // the setView in initPresenter.
        presenter.setView(null);
    }

    @Override
    public boolean onBackPressed() {
        // While the flipper is on index 1, back returns to the search tab and consumes the press;
        // otherwise the base class decides.
        if(flipper.getCurrent() == 1){
            onMotifContentBackActionClicked();
            return true;
        }
        return super.onBackPressed();
    }
//endregion

}
