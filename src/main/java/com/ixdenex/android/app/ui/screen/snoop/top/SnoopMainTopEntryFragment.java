/*
 * Shows the TOP challenge entries in a single-column list and passes entry and user taps to a
 * SnoopMainTopEntryPresenter built in createPresenter. The adapter's item count is treated as one
 * more than its entries: the content count subtracts 1 and every emptiness check uses <= 1. The
 * first load fills an empty adapter, while later loads replace the entries and keep the scroll
 * position. Further pages are appended with a ranged insert notification, and failures show an
 * inline error only when no entries are present.
 */
package com.ixdenex.android.app.ui.screen.snoop.top;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.ChallengeService;
import com.ixdenex.android.api.domain.pojo.ACChallengeListType;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.api.domain.pojo.ACUser;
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

@LayoutResource(R.layout.screen_snoop_main_list_alt)
public class SnoopMainTopEntryFragment extends BaseMvpFragment implements SnoopMainTopEntryView {

    // Controls
    @BindView(R.id.challenge_entries_list)
    public ContentAwareRecyclerView challengeEntriesContentList;
    @BindView(R.id.error_view)
    public CommonContentErrorView challengeEntriesContentErrorView;
    /**
     * Its spinner is turned on by showLoading and turned off by onEntriesLoaded and showLoadError.
     */
    @BindView(R.id.refresh_challenge)
    public SwipeRefreshLayout refreshChallengeEntriesContent;
    // Adapter
    public SnoopTopEntryAdapter entryAdapter;
    // Presenter
    private SnoopMainTopEntryPresenter presenter;


    /**
     * Stops the spinner and shows the inline error with retry only when the adapter holds at most
     * one item; once entries are shown, a failed load leaves them on screen with no message.
     */
    private void showLoadError(String errorMessage) {
        refreshChallengeEntriesContent.setRefreshing(false);
        if (entryAdapter.getItemCount() <= 1) {
            showErrorMessage(errorMessage, true);
        }
    }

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

    private void hideErrorView() {
        challengeEntriesContentErrorView.setVisibility(View.GONE);
    }

    /**
     * Returns a DefaultSnoopMainTopEntryFragment, the subclass that callers actually receive.
     */
    public static SnoopMainTopEntryFragment newInstance() {
        return new DefaultSnoopMainTopEntryFragment();
    }

    @Override
    public SnoopMainTopEntryView initView() {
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
        challengeEntriesContentErrorView.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshData();
            }
        });

        // Set up adapter
        entryAdapter = new SnoopTopEntryAdapter(new WeakReference<Context>(getContext()));
        entryAdapter.setOnEntryClickListener(new SnoopTopEntryAdapter.SnoopTopEntryClickListener() {
            @Override
            public void onIxdenexClicked(ACIxdenexInfo model) {
                presenter.openIxdenex(model, entryAdapter.getItems());
            }

            @Override
            public void onUserClicked(ACUser user) {
                // Opens a profile by the tapped user's username.
                presenter.openUserProfile(user.getUsername());
            }
        });

        // Set up list
        challengeEntriesContentList.setRefreshLayout(refreshChallengeEntriesContent);
        // A single column, matching the column count of 1 given to ItemSpacingDecoration below.
        challengeEntriesContentList.setLayoutManager(new LinearLayoutManager(getContext()));
        challengeEntriesContentList.setAdapter(entryAdapter);
        // Reaching the start reloads the data and reaching the end asks for the next page; the
        // load callbacks set setEnableLoadMore.
        challengeEntriesContentList.setContentActionListener(new ContentAwareRecyclerView.ContentActionListener() {
            @Override
            public void onScrolledToStart() {
                presenter.refreshData();
            }

            @Override
            public void onScrolledToEnd() {
                presenter.loadMoreData();
            }
        });
        challengeEntriesContentList.setAdapterContentCallback(new AdapterContentCallback() {
            @Override
            public int getContentItemCount() {
                // One adapter item is never counted as content; for example, an adapter count of
                // 11 reports 10 content items, and a count of 1 reports none.
                return entryAdapter.getItemCount() - 1;
            }

            @Override
            public int getItemCount() {
                return entryAdapter.getItemCount();
            }
        });

        // Touch events the list receives are handed to the error view's action button, and its
        // result is returned.
        challengeEntriesContentList.setTouchEventDispatcher(new TouchEventDispatcher() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return challengeEntriesContentErrorView.getActionView().dispatchTouchEvent(event);
            }
        });

        int column = 1;
        int spacing = getResources().getDimensionPixelSize(R.dimen.padding_2dp);
        boolean sideSpacing = true;
        challengeEntriesContentList.addItemDecoration(new ItemSpacingDecoration(column, spacing, sideSpacing, 0));
        return this;
    }

    @Override
    public SnoopMainTopEntryPresenter createPresenter() {
        ChallengeService challengeService = ServiceFactory.createService(this, ChallengeService.class);
        // The interactor is fixed to the TOP list type, which sets this screen apart from the
        // FRESH grid.
        ChallengeListInteractor challengeListInteractor = new ChallengeListInteractor(ACChallengeListType.TOP, challengeService);
        UseCaseExecutor useCaseExecutor = getUseCaseExecutor();
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        // Kept in the field that every listener set in initView calls, as well as being returned.
        presenter = new SnoopMainTopEntryPresenter(challengeListInteractor, useCaseExecutor, analyticsInteractor);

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

        // An empty adapter is filled and fully redrawn; otherwise the entries are swapped through
        // replaceEntries.
        if (entryAdapter.isEmpty()) {
            entryAdapter.addEntries(data);
            entryAdapter.notifyDataSetChanged();
        } else {
            // The layout manager's state is saved before replaceEntries and restored after it, so
            // a refresh keeps the scroll position.
            Parcelable state = challengeEntriesContentList.getLayoutManager().onSaveInstanceState();
            entryAdapter.replaceEntries(data);
            challengeEntriesContentList.getLayoutManager().onRestoreInstanceState(state);
        }
        challengeEntriesContentList.setEnableLoadMore(hasNextPage);

        // At most one item means there are no entries, so the no-result message appears without a
        // retry button.
        if (entryAdapter.getItemCount() <= 1) {
            showErrorMessage(getString(R.string.message_no_result), false);
        } else {
            hideErrorView();
        }
    }

    @Override
    public void onMoreEntriesLoaded(List<ACIxdenexInfo> data, boolean hasNextPage) {
        // offset is the count before appending; for example, 11 items plus a page of 5 notifies 5
        // insertions starting at position 11.
        int offset = entryAdapter.getItemCount();
        entryAdapter.addEntries(data);
        entryAdapter.notifyItemRangeInserted(offset, data.size());
        challengeEntriesContentList.setEnableLoadMore(hasNextPage);
    }

    @Override
    public void onEntriesLoadFailed(int reason) {
        int messageId;
        // Reasons 256, 257 and 258 select the no-connection, timeout and server messages; any
        // other value falls back to the local-error message.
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
