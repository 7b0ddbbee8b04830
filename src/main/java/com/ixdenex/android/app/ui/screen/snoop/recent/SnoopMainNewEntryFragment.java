/*
 * Shows the FRESH challenge entries in a two-column staggered grid and passes user actions to a
 * SnoopMainNewEntryPresenter. initView sets up the error view, adapter, list listeners and
 * spacing. createPresenter builds the presenter from a ChallengeListInteractor, the use-case
 * executor and an analytics interactor, and every listener calls through the presenter field it
 * assigns. The presenter answers through the view callbacks: onEntriesLoaded replaces all items,
 * onMoreEntriesLoaded appends a page, and onEntriesLoadFailed turns a reason code into a message.
 * Scrolling to the start refreshes, scrolling to the end loads more, and the error view's button
 * retries.
 */
package com.ixdenex.android.app.ui.screen.snoop.recent;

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
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor;
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ItemSpacingDecoration;
import com.ixdenex.android.recyclerview.AdapterContentCallback;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;
import com.ixdenex.android.recyclerview.TouchEventDispatcher;

import java.lang.ref.WeakReference;
import java.util.List;

@LayoutResource(R.layout.screen_snoop_main_list)
public class SnoopMainNewEntryFragment extends BaseMvpFragment implements SnoopMainNewEntryView {
    // Controls
    @BindView(R.id.challenge_entries_list) public ContentAwareRecyclerView challengeEntriesContentGrid;
    /**
     * Serves both as the failure display and as the empty-result display; its action button is the
     * retry button configured in initView.
     */
    @BindView(R.id.error_view) public CommonContentErrorView challengeEntriesContentErrorView;
    /**
     * Its spinner is turned on by showLoading and turned off by onEntriesLoaded and showLoadError.
     */
    @BindView(R.id.refresh_challenge) public SwipeRefreshLayout refreshChallengeEntriesContent;
    // Adapter
    public SnoopRecentEntryAdapter entryAdapter;
    // Presenter
    private SnoopMainNewEntryPresenter presenter;

    /**
     * Stops the spinner, then chooses how to report a failed load. With no items, the inline error
     * view is shown with its retry button. With items already shown, they stay visible and a retry
     * dialog opens instead.
     */
    private void showLoadError(String errorMessage) {
        refreshChallengeEntriesContent.setRefreshing(false);
        if (entryAdapter.getItemCount() == 0) {
            showErrorMessage(errorMessage, true);
        } else {
            showRetryDialog(errorMessage);
        }
    }

    /**
     * showRetry only controls the action button, so the no-result case passes false and shows the
     * message without a retry button.
     */
    private void showErrorMessage(String errorMessage, boolean showRetry) {
        challengeEntriesContentErrorView.setVisibility(View.VISIBLE);
        challengeEntriesContentErrorView.getMessageLabel().setText(errorMessage);
        int visibility;
        if (showRetry) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        challengeEntriesContentErrorView.getActionView().setVisibility(visibility);
    }

    /**
     * Only BUTTON_POSITIVE, which carries the retry label, refreshes the data; cancel and any
     * other value fall to the default branch and do nothing.
     */
    private void showRetryDialog(String errorMessage) {
        showDialog(getString(R.string.label_error), errorMessage, getString(R.string.label_button_retry), getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                presenter.refreshData();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void hideErrorView() {
        challengeEntriesContentErrorView.setVisibility(View.GONE);
    }

    /**
     * Returns a DefaultSnoopMainNewEntryFragment, so callers receive that subclass rather than
     * this class itself.
     */
    public static SnoopMainNewEntryFragment newInstance() {
        return new DefaultSnoopMainNewEntryFragment();
    }

    /**
     * Configures the bound views and returns this as the view. The presenter is not used here; it
     * is only captured by listeners that dereference it when they fire.
     */
    @Override
    public SnoopMainNewEntryView initView() {
        // Set up error view
        challengeEntriesContentErrorView.getIconDisplay().setImageResource(R.drawable.ic_search_empty);
        challengeEntriesContentErrorView.getActionView().setBackgroundResource(R.drawable.bg_button_common_border);
        challengeEntriesContentErrorView.getActionView().setTextColor(getResources().getColor(R.color.ixdenex_primary));
        challengeEntriesContentErrorView.getActionView().setText(getString(R.string.label_button_retry));
        challengeEntriesContentErrorView.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshData();
            }
        });
        challengeEntriesContentErrorView.getHeaderLabel().setVisibility(View.GONE);
        challengeEntriesContentErrorView.getMessageLabel().setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
        // The message font is loaded from the bundled asset path on every initView call.
        challengeEntriesContentErrorView.getMessageLabel().setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
        // Kept hidden until a load result decides whether an error or an empty message is needed.
        challengeEntriesContentErrorView.setVisibility(View.GONE);

        // Set up adapter
        entryAdapter = new SnoopRecentEntryAdapter(new WeakReference<Context>(getContext()));
        entryAdapter.setOnEntryClickListener(new SnoopRecentEntryAdapter.SnoopRecentEntryClickListener() {
            @Override
            public void onIxdenexClicked(ACIxdenexInfo model) {
                // The presenter receives the full current item list together with the tapped
                // entry.
                presenter.openIxdenex(model, entryAdapter.getItems());
            }
        });

        // Set up list
        challengeEntriesContentGrid.setHasFixedSize(true);
        // Two spans, matching the column count of 2 passed to ItemSpacingDecoration below; the two
        // values have to change together.
        challengeEntriesContentGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        challengeEntriesContentGrid.setAdapter(entryAdapter);
        // Reaching the start reloads the data and reaching the end asks for the next page; the
        // load callbacks turn load-more on or off with setEnableLoadMore.
        challengeEntriesContentGrid.setContentActionListener(new ContentAwareRecyclerView.ContentActionListener() {
            @Override
            public void onScrolledToStart() {
                presenter.refreshData();
            }

            @Override
            public void onScrolledToEnd() {
                presenter.loadMoreData();
            }
        });

        // Both counts report the full adapter size, so every grid item counts as content, unlike
        // the top list, which reports one less.
        challengeEntriesContentGrid.setAdapterContentCallback(new AdapterContentCallback() {
            @Override
            public int getContentItemCount() {
                return entryAdapter.getItemCount();
            }

            @Override
            public int getItemCount() {
                return entryAdapter.getItemCount();
            }
        });

        // Touch events the list receives are handed to the error view's action button, and its
        // result is returned, so the retry button can react to touches that reach the list.
        challengeEntriesContentGrid.setTouchEventDispatcher(new TouchEventDispatcher() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return challengeEntriesContentErrorView.getActionView().dispatchTouchEvent(event);
            }
        });

        int column = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.padding_2dp);
        boolean sideSpacing = true;
        // spacing is padding_2dp converted to pixels and is applied around the 2 columns,
        // including the outer edges, because sideSpacing is true.
        challengeEntriesContentGrid.addItemDecoration(new ItemSpacingDecoration(column, spacing, sideSpacing, 0));

        // Lets the list drive the same SwipeRefreshLayout whose spinner the load callbacks toggle.
        challengeEntriesContentGrid.setRefreshLayout(refreshChallengeEntriesContent);
        hideErrorView();
        return this;
    }

    @Override
    public SnoopMainNewEntryPresenter createPresenter() {
        // The service is created through ServiceFactory with this fragment, and the interactor is
        // fixed to the FRESH list type.
        ChallengeService challengeService = ServiceFactory.createService(this, ChallengeService.class);
        ChallengeListInteractor challengeListInteractor = new ChallengeListInteractor(ACChallengeListType.FRESH, challengeService);
        UseCaseExecutor useCaseExecutor = getUseCaseExecutor();
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        // Kept in the field that every listener set in initView calls, as well as being returned.
        presenter = new SnoopMainNewEntryPresenter(challengeListInteractor, useCaseExecutor, analyticsInteractor);

        return presenter;
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is left to the presenter; returning true reports the press as consumed.
        presenter.navigateBack();
        return true;
    }

    @Override
    public void showLoading() {
        refreshChallengeEntriesContent.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        // no op
    }

    @Override
    public void onEntriesLoaded(List<ACIxdenexInfo> data, boolean hasNextPage) {
        refreshChallengeEntriesContent.setRefreshing(false);
        entryAdapter.getItems().clear();
        entryAdapter.getItems().addAll(data);
        entryAdapter.notifyDataSetChanged();
        challengeEntriesContentGrid.setEnableLoadMore(hasNextPage);

        if (entryAdapter.getItemCount() == 0) {
            showErrorMessage(getString(R.string.message_no_result), false);
        } else {
            hideErrorView();
        }
    }

    @Override
    public void onMoreEntriesLoaded(List<ACIxdenexInfo> data, boolean hasNextPage) {
        // Appends the page without touching the spinner or the error view; for example, 20 shown
        // plus a page of 10 gives 30 items.
        entryAdapter.getItems().addAll(data);
        entryAdapter.notifyDataSetChanged();
        challengeEntriesContentGrid.setEnableLoadMore(hasNextPage);
    }

    @Override
    public void onEntriesLoadFailed(int reason) {
        // Reasons 256, 257 and 258 select the no-connection, timeout and server messages; any
        // other value falls back to the local-error message.
        int messageId;
        switch (reason) {
            case 256:
                messageId = R.string.message_error_no_connection;
                break;
            case 257:
                messageId = R.string.message_error_download_timeout;
                break;
            case 258:
                messageId = R.string.message_error_server;
                break;
            default:
                messageId = R.string.message_error_local;
                break;
        }
        showLoadError(getString(messageId));
    }

    @Override
    public void onMoreEntriesLoadFailed(int error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 256 for request 258 is handled; everything else is ignored. The "video"
        // extra must be an ACIxdenexInfo, and that entry is updated in the adapter.
        switch (requestCode) {
            case 258:
                switch (resultCode) {
                    case 256:
                        Object likedIxdenex = data.getSerializableExtra("video");
                        // instanceof is also false for null, so a missing or differently typed
                        // "video" extra leaves the adapter unchanged.
                        if (likedIxdenex instanceof ACIxdenexInfo) {
                            ACIxdenexInfo ixdenex = (ACIxdenexInfo) likedIxdenex;
                            entryAdapter.updateEntry(ixdenex);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
}
