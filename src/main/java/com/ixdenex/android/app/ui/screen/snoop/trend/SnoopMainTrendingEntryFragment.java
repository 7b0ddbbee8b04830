/*
 * Shows the popular challenge list as a two-column staggered grid with swipe refresh, paging on
 * scroll and an inline error view. The presenter built in createPresenter from a POPULAR list
 * interactor drives the screen through the SnoopMainTrendingView callbacks, chiefly showLoading,
 * showEntries, appendEntries and showErrorCode. setupView wires the grid, adapter and error view
 * so that reaching the top refreshes, reaching the bottom loads more and a tap opens an item.
 * Every listener reads the presenter field when the event fires, so that field must be set before
 * user input arrives.
 */
package com.ixdenex.android.app.ui.screen.snoop.trend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.ChallengeService;
import com.ixdenex.android.api.domain.pojo.ACChallengeListType;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ItemSpacingDecoration;
import com.ixdenex.android.dvpc.core.PresenterContract;
import com.ixdenex.android.dvpc.core.SnoopFeedViewController;
import com.ixdenex.android.recyclerview.AdapterContentCallback;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;
import com.ixdenex.android.recyclerview.TouchEventDispatcher;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

@LayoutResource(layoutId = R.layout.screen_snoop_main_list)
public class SnoopMainTrendingEntryFragment extends BaseMvpFragment implements SnoopMainTrendingView {

    /**
     * Assigned by the generated ViewBinding once the layout is inflated, together with the two
     * views below, and nulled again on unbind.
     */
    @BindView(R.id.challenge_entries_list)
    public ContentAwareRecyclerView challengeEntriesContentGrid;

    @BindView(R.id.error_view)
    public CommonContentErrorView challengeEntriesContentErrorView;

    @BindView(R.id.refresh_challenge)
    public SwipeRefreshLayout refreshChallengeEntriesContent;

    /**
     * Set only by createPresenter; the retry actions, scroll listener, item taps and back handler
     * all read it, so it is null until getPresenter has run.
     */
    private SnoopMainTrendingPresenter presenter;

    /**
     * Created in setupView; showEntries, appendEntries and showLoadError read its items, so
     * setupView must run before any of them.
     */
    public SnoopTrendingAdapter adapter;

    /**
     * Returns a SnoopMainTrendingEntryFragmentImpl typed as this class, so callers never get a
     * plain instance of this class.
     */
    public static SnoopMainTrendingEntryFragment newInstance() {
        return new SnoopMainTrendingEntryFragmentImpl();
    }

    /**
     * allowRefresh controls the retry button: showEntries passes false for an empty result, while
     * load failures pass true.
     */
    private void showErrorMessage(String message, boolean allowRefresh) {
        challengeEntriesContentErrorView.setVisibility(View.VISIBLE);
        challengeEntriesContentErrorView.getMessageLabel().setText(message);
        challengeEntriesContentErrorView.getActionView().setVisibility(allowRefresh ? View.VISIBLE : View.GONE);
    }

    private void hideError() {
        challengeEntriesContentErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        refreshChallengeEntriesContent.setRefreshing(true);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEntries(List<ACIxdenexInfo> ixdenexInfoList, boolean canLoadMore) {
        // Stops the spinner and then replaces the whole list rather than merging, so a refresh
        // drops every item that earlier pages added.
        refreshChallengeEntriesContent.setRefreshing(false);
        adapter.getItems().clear();
        adapter.getItems().addAll(ixdenexInfoList);
        adapter.notifyDataSetChanged();
        challengeEntriesContentGrid.setEnableLoadMore(canLoadMore);
        // An empty result shows the no-result message without a retry button; one or more items
        // hide the error view.
        if (adapter.getItemCount() == 0) {
            showErrorMessage(getString(R.string.message_no_result), false);
        } else {
            hideError();
        }
    }

    @Override
    public void appendEntries(List<ACIxdenexInfo> ixdenexInfoList, boolean canLoadMore) {
        // Adds the next page after the existing items; the refresh indicator and error view are
        // left as they are.
        adapter.getItems().addAll(ixdenexInfoList);
        adapter.notifyDataSetChanged();
        challengeEntriesContentGrid.setEnableLoadMore(canLoadMore);
    }

    @Override
    public void showErrorCode(int errorCode) {
        int errorMessage;
        // Maps the code to a string: 258 to the server error, 257 to the download timeout and 256
        // to no connection, while any other value falls to the local error message.
        switch (errorCode) {
            case 258:
                errorMessage = R.string.message_error_server;
                break;
            case 257:
                errorMessage = R.string.message_error_download_timeout;
                break;
            case 256:
                errorMessage = R.string.message_error_no_connection;
                break;
            default:
                errorMessage = R.string.message_error_local;
        }

        showLoadError(getString(errorMessage));

    }

    /**
     * With no items the inline error view shows the message and its retry button; with items
     * already listed a dialog is used instead, so a timeout while appending page two keeps page
     * one on screen.
     */
    private void showLoadError(String errorMessage) {
        refreshChallengeEntriesContent.setRefreshing(false);
        if (adapter.getItemCount() == 0) {
            showErrorMessage(errorMessage, true);
        } else {
            showRetryDialog(errorMessage);
        }
    }

    private void showRetryDialog(String errorMessage) {
        showDialog(getString(R.string.label_error), errorMessage, getString(R.string.label_button_retry), getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry calls presenter.refresh; cancel leaves the list and the error
                        // state unchanged.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                presenter.refresh();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Nothing
                                break;
                        }
                    }
                });
    }

    @Override
    public void onErrorCleared(int errorCode) {

    }

    /**
     * Builds the service, a POPULAR list interactor, the executor from the base class and an
     * analytics interactor, then stores the new presenter in the field before returning it; each
     * call replaces the previous presenter.
     */
    public SnoopMainTrendingPresenter createPresenter() {
        ChallengeService challengeService = ServiceFactory.createService(this, ChallengeService.class);
        ChallengeListInteractor interactor = new ChallengeListInteractor(ACChallengeListType.POPULAR, challengeService);
        UseCaseExecutor useCaseExecutor = getUseCaseExecutor();
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        presenter = new SnoopMainTrendingPresenter(interactor, useCaseExecutor, analyticsInteractor);
        return presenter;
    }

    /**
     * Touches the bound views, so it must run after binding; it returns this as the view the
     * presenter drives.
     */
    public SnoopMainTrendingView setupView() {
        challengeEntriesContentErrorView.getIconDisplay().setImageResource(R.drawable.ic_search_empty);
        challengeEntriesContentErrorView.getActionView().setBackgroundResource(R.drawable.bg_button_common_border);
        challengeEntriesContentErrorView.getActionView().setText(getString(R.string.label_button_retry));
        challengeEntriesContentErrorView.getActionView().setTextColor(getResources().getColor(R.color.ixdenex_primary));
        challengeEntriesContentErrorView.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
        challengeEntriesContentErrorView.getHeaderLabel().setVisibility(View.GONE);
        challengeEntriesContentErrorView.getMessageLabel().setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
        challengeEntriesContentErrorView.getMessageLabel().setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
        challengeEntriesContentErrorView.setVisibility(View.GONE);

        // The adapter holds the context only weakly, and a tap passes the tapped item together
        // with the full current item list to the presenter.
        adapter = new SnoopTrendingAdapter(new WeakReference<Context>(getContext()));
        adapter.setItemClickListener(new SnoopTrendingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ACIxdenexInfo ixdenexInfo) {
                presenter.openIxdenex(ixdenexInfo, SnoopMainTrendingEntryFragment.this.adapter.getItems());
            }
        });
        challengeEntriesContentGrid.setHasFixedSize(true);
        challengeEntriesContentGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        challengeEntriesContentGrid.setAdapter(adapter);
        challengeEntriesContentGrid.setContentActionListener(new ContentAwareRecyclerView.ContentActionListener() {
            @Override
            public void onScrolledToStart() {
                presenter.refresh();
            }

            @Override
            public void onScrolledToEnd() {
                presenter.loadMore();
            }
        });
        // Both counts report the adapter size, so every adapter item is treated as content.
        challengeEntriesContentGrid.setAdapterContentCallback(new AdapterContentCallback() {
            @Override
            public int getContentItemCount() {
                return adapter.getItemCount();
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount();
            }
        });
        // Touch events reaching the grid are forwarded to the error view's retry button, and that
        // button's result is returned.
        challengeEntriesContentGrid.setTouchEventDispatcher(new TouchEventDispatcher() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return challengeEntriesContentErrorView.getActionView().dispatchTouchEvent(event);
            }
        });

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_2dp);
        challengeEntriesContentGrid.addItemDecoration(new ItemSpacingDecoration(2, padding, true, 0));
        // Hands the swipe layout to the grid; the error view then stays hidden until a result or a
        // failure arrives.
        challengeEntriesContentGrid.setRefreshLayout(refreshChallengeEntriesContent);
        hideError();
        return this;
    }

    @Override
    public PresenterContract getPresenter() {
        // Each call builds a fresh presenter through createPresenter.
        return createPresenter();
    }

    @Override
    public SnoopFeedViewController getViewSetup() {
        // Each call runs the whole setupView wiring again.
        return setupView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Apply the ixdenex returned in the result to the list
        switch (requestCode) {
            case 258:
                // Only result code 256 for request 258 is handled; any other pair leaves the list
                // unchanged.
                switch (resultCode) {
                    case 256:
                        Serializable serializable = data.getSerializableExtra("video");
                        // The returned extra is applied only when it is an ACIxdenexInfo. Any
                        // other value is ignored.
                        if (serializable instanceof ACIxdenexInfo) {
                            ACIxdenexInfo reportedIxdenex = (ACIxdenexInfo) serializable;
                            adapter.updateItem(reportedIxdenex);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled here and leaves the navigation to the
        // presenter.
        presenter.navigateBack();
        return true;
    }
}
