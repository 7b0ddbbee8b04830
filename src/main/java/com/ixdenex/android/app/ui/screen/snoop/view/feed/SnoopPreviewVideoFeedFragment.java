/*
 * Hosts a full-screen, vertically snapping feed of challenge entry video previews and acts as the
 * view side of its presenter. createPresenter builds the presenter and all its interactors, and
 * setupFeedView wires the adapter plus snap and scroll listeners to this class. The presenter then
 * pushes entries, comments, kash values and errors back through the view callbacks, while taps
 * from item views (comments, votes, the more menu, avatars, mentions) go to the presenter, mostly
 * after a check against the currently active item. The popup held in moreMenu is shared state:
 * while it is open, auto-advance to the next video is blocked. The presenter must exist before
 * setupFeedView runs, because the adapter is handed the presenter field there.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.ChallengeEntryService;
import com.ixdenex.android.api.domain.ChallengeService;
import com.ixdenex.android.api.domain.KashService;
import com.ixdenex.android.api.domain.VoteService;
import com.ixdenex.android.api.domain.pojo.ACChallengeListType;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.api.domain.pojo.ACUser;
import com.ixdenex.android.app.data.remote.service.ServiceFactory;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.analytics.trackers.AnalyticsTracker;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryCommentInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryTrackingInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeListInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.KashBalanceInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.KashInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.VoteInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.VoteStorageInteractor;
import com.ixdenex.android.app.data.interactors.social.user.UserInteractor;
import com.ixdenex.android.app.data.interactors.social.feed.ChallengeEntryListInteractor;
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.model.repository.ChallengeEntryRepository;
import com.ixdenex.android.app.util.AppPreferences;
import preferences.AppPreferenceStore;
import com.ixdenex.android.app.model.user.UserRepository;
import com.ixdenex.android.app.model.network.client.NetworkClient;
import com.ixdenex.android.app.model.network.client.mapper.NetworkMapper;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.ui.base.component.ScopedComponent;
import com.ixdenex.android.app.ui.base.component.fragment.BaseMvpFragment;
import com.ixdenex.android.app.ui.common.annotation.LayoutResource;
import com.ixdenex.android.app.ui.common.annotation.State;
import com.ixdenex.android.app.ui.common.listener.DialogArgListener;
import com.ixdenex.android.app.ui.common.listener.MenuArgListener;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.screen.snoop.view.CommentAdapter;
import com.ixdenex.android.app.ui.screen.snoop.view.LMSnoopPreviewVideoPlayerView;
import com.ixdenex.android.app.ui.screen.snoop.view.SnoopPreviewVideoVoteDialog;
import com.ixdenex.android.app.ui.screen.snoop.view.VoteDialogBase;
import com.ixdenex.android.file.MediaEditor;
import com.ixdenex.android.db.DatabaseHelper;
import com.ixdenex.android.db.domain.VoteDatabase;
import com.ixdenex.android.dvpc.core.PresenterContract;
import com.ixdenex.android.dvpc.core.SnoopFeedViewController;
import com.ixdenex.android.recyclerview.AdapterContentCallback;
import com.ixdenex.android.recyclerview.ContentAwareRecyclerView;
import com.ixdenex.android.snappingrecyclerview.SnappingRecyclerView;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.util.NumberFormatter;
import com.ixdenex.android.util.SessionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item-view, comment and preview listener interfaces, so the adapter's views and
 * the vote dialogs call back into this one object. The annotation supplies the layout and requests
 * the full-screen state.
 */
@LayoutResource(layout = R.layout.screen_snoop_preview_video_feed, state = State.FULLSCREEN)
public class SnoopPreviewVideoFeedFragment extends BaseMvpFragment implements ScopedComponent,
        LMSnoopPreviewVideoPlayerView.PreviewActionListener, CommentAdapter.CommentListener,
        LMSnoopPreviewVideoDisplayView.OnActionListener, SnoopPreviewVideoFeedView {

    /**
     * Bound by ButterKnife from the layout. Several callbacks null-check it because they can run
     * when no view is bound.
     */
    @BindView(R.id.list_video_feed)
    public SnoopPreviewVideoFeedRecyclerView challengeEntryFeed;

    /**
     * Pulling to refresh is switched off in setupFeedView. This layout is kept only so each result
     * or error callback can stop its refresh indicator.
     */
    @BindView(R.id.refresh_feed)
    public LMSwipeRefreshLayout refreshChallengeEntriesFeed;

    /**
     * Created in setupFeedView. It holds the entry list, per-entry comment pages and the kash
     * values that item views use when they are bound.
     */
    public SnoopPreviewVideoFeedAdapter feedAdapter;

    /**
     * Passed both to the presenter and to the ChallengeListInteractor in createPresenter.
     */
    public ACChallengeListType challengeListType;

    private SnoopPreviewVideoFeedPresenter presenter;

    /**
     * The one popup currently open for the active video, or null when none is open. Each popup's
     * dismiss listener resets it to null, and scrollToNextEntry refuses to auto-scroll while it is
     * non-null.
     */
    private PopupMenu moreMenu;

    public ArrayList<ACIxdenexInfo> ixdenexInfo;

    public String challengeId;

    public int challengeType;

    public String sourceType;

    /**
     * Requests the next comment page for the active entry. setEntries, appendEntries and the snap
     * listener call it after the list settles.
     */
    private void loadActiveVideoComments() {
        if (challengeEntryFeed != null) {
            // Uses the lenient lookup, the same one used by scrollToNextEntry and showLocalError,
            // rather than getActiveItem.
            LMSnoopPreviewVideoDisplayView view = challengeEntryFeed.getActiveItemLenient();
            // Comments are fetched only while the active player is not playing. A playing video
            // gets no comment request from this method.
            if (view != null && !view.isPlayerPlaying()) {
                ChallengeEntryPreview preview = view.getVideo();
                if (preview != null) {
                    String entryId = preview.getEntry().getId();
                    if (entryId != null) {
                        // The page number comes from the adapter for this entry id, so repeated
                        // calls continue from that entry's last loaded page instead of starting
                        // over.
                        presenter.loadComments(entryId, feedAdapter.getCommentPage(entryId));
                    }
                }
            }
        }
    }

    /**
     * Shared by the IME "go" action and the submit button. It returns false only when there is no
     * entry id or the text is too long, and otherwise returns true.
     */
    private boolean submitComment(String text, ChallengeEntryPreview preview) {
        String entryId = null;
        if (preview != null) {
            entryId = preview.getEntry().getId();
        }
        if (entryId == null) {
            return false;
        }

        // Text longer than 2000 characters is rejected before any view is touched, so the typed
        // text stays in the field.
        if (text.length() > 2000) {
            return false;
        }
        if (!TextUtils.isEmpty(text) && challengeEntryFeed != null) {
            LMSnoopPreviewVideoDisplayView view = challengeEntryFeed.getActiveItem();
            // Posting needs both a non-empty text and an active view whose comment field is
            // enabled. The field is cleared before the presenter call, so the view is empty while
            // the post is in flight.
            if (view != null && view.isCommentFieldEnabled()) {

                view.setCommentText(null);
                presenter.postComment(entryId, text);
            }
        }
        // Reaching this point returns true even if nothing was posted, for example when the text
        // was empty or the field was disabled.
        return true;
    }

    /**
     * Builds the presenter's full dependency graph and stores the result in the presenter field.
     * Every call creates a new graph and replaces the previous presenter, and getPresenter calls
     * it each time it runs.
     */
    public SnoopPreviewVideoFeedPresenter createPresenter() {
        MediaEditor mediaEditor = new MediaEditor(getContext());
        ChallengeEntryRepository challengeEntryRepository = new ChallengeEntryRepository(mediaEditor);
        UserRepository userRepository = new UserRepository(SessionUtils.getSession());
        UserInteractor userInteractor = new UserInteractor(userRepository);
        ChallengeEntryListInteractor challengeEntryListInteractor = new ChallengeEntryListInteractor(NetworkClient.getInstance(), mediaEditor, new AppPreferenceStore(AppPreferences.getInstance()));
        DownloadManager downloadManager = DownloadManager.getInstance();
        ChallengeService challengeService = ServiceFactory.createService(this, ChallengeService.class);
        KashService kashService = ServiceFactory.createSharedService(this, KashService.class);
        ChallengeListInteractor challengeListInteractor = new ChallengeListInteractor(challengeListType, challengeService);
        // One VoteDatabase instance is shared by the kash, vote and vote-storage interactors
        // below.
        VoteDatabase trackerDb = DatabaseHelper.getDatabase(getContext(), VoteDatabase.class);
        KashInteractor kashInteractor = new KashInteractor(kashService, trackerDb);
        KashBalanceInteractor kashBalanceInteractor = new KashBalanceInteractor(kashService);
        // The entry interactor uses the service from createService. The comment and tracking
        // interactors share the second instance, which comes from createSharedService.
        ChallengeEntryService challengeEntryService = ServiceFactory.createService(this, ChallengeEntryService.class);
        ChallengeEntryService challengeEntryServiceShared = ServiceFactory.createSharedService(this, ChallengeEntryService.class);
        ChallengeEntryInteractor challengeEntryInteractor = new ChallengeEntryInteractor(challengeEntryService, new NetworkMapper());
        ChallengeEntryCommentInteractor commentInteractor = new ChallengeEntryCommentInteractor(challengeEntryServiceShared, new NetworkMapper());
        ChallengeEntryTrackingInteractor trackingInteractor = new ChallengeEntryTrackingInteractor(challengeEntryServiceShared);
        VoteInteractor voteInteractor = new VoteInteractor(ServiceFactory.getService(this, VoteService.class), trackerDb);
        VoteStorageInteractor voteStorageInteractor = new VoteStorageInteractor(trackerDb);
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        analyticsInteractor.addTracker(new AnalyticsTracker());
        // challengeId, challengeType, ixdenexInfo and challengeListType are read here, so they
        // must be set before the presenter is created. Changing them later does not reach this
        // presenter.
        presenter = new SnoopPreviewVideoFeedPresenter(challengeId, challengeType, ixdenexInfo,
                challengeListType,
                userInteractor, challengeEntryListInteractor, challengeListInteractor,
                kashInteractor, challengeEntryRepository, kashBalanceInteractor, downloadManager,
                challengeEntryInteractor, commentInteractor, trackingInteractor, voteInteractor, voteStorageInteractor,
                getNavigator(), analyticsInteractor);
        // Also returned so the base fragment can hold on to the presenter.
        return presenter;
    }

    @OnClick(R.id.btn_close)
    public void onCloseClicked() {
        // The close button and the back button both go through presenter.close.
        presenter.close();
    }

    @Override
    public void onEntriesCleared() {
    }

    @Override
    public void setEntries(List<ChallengeEntryPreview> entries, boolean hasMoreData) {
        // Replaces the whole list. It stops the loading and refresh indicators and enables
        // load-more only when the presenter reports more data.
        hideLoading();
        refreshChallengeEntriesFeed.setRefreshingDeferred(false);
        challengeEntryFeed.setEnableLoadMore(hasMoreData);
        // Clear followed by addAll keeps the adapter's own list object and swaps its contents,
        // then notifyDataSetChanged rebinds every item.
        feedAdapter.getEntries().clear();
        feedAdapter.getEntries().addAll(entries);
        feedAdapter.notifyDataSetChanged();
        if (isVisible()) {
            // Deferred with post so the active item is looked up after the list has laid out the
            // new entries. The isAdded check skips the work if the fragment was removed before the
            // runnable runs.
            challengeEntryFeed.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        loadActiveVideoComments();
                        challengeEntryFeed.updateActiveItemState();
                    }
                }
            });
        }
    }

    @Override
    public void appendEntries(List<ChallengeEntryPreview> entries, boolean hasMoreData) {
        hideLoading();
        refreshChallengeEntriesFeed.setRefreshingDeferred(false);
        challengeEntryFeed.setEnableLoadMore(hasMoreData);
        // Captured before addAll, so it is the index of the first new item. For example, with 10
        // items and 5 appended, the range notified is 10 to 14.
        int startFrom = feedAdapter.getItemCount();
        feedAdapter.getEntries().addAll(entries);
        feedAdapter.notifyItemRangeInserted(startFrom, entries != null ? entries.size() : 0);
        if (isVisible()) {
            // Unlike setEntries, this refreshes the active item state before loading comments.
            challengeEntryFeed.post(() -> {
                if (isAdded()) {
                    challengeEntryFeed.updateActiveItemState();
                    loadActiveVideoComments();
                }
            });
        }
    }

    @Override
    public void onEmptyFeed() {
    }

    /**
     * A failed load and a failed refresh are handled the same way: the loading and refresh
     * indicators are stopped and no message is shown.
     */
    @Override
    public void onLoadFailed() {
        hideLoading();
        refreshChallengeEntriesFeed.setRefreshingDeferred(false);
    }

    @Override
    public void onRefreshFailed() {
        hideLoading();
        refreshChallengeEntriesFeed.setRefreshingDeferred(false);
    }

    /**
     * Shows the loading indicator. The entry and error callbacks hide it again.
     */
    @Override
    public void onLoadingDone() {
        showLoading();
    }

    @Override
    public void scrollFeedTo(int position) {
        // Jumps straight to the position without the smooth animation used by scrollToNextEntry.
        challengeEntryFeed.scrollToPosition(position);
    }

    @Override
    public void onEmptyStateShown() {
    }

    @Override
    public void onPlayRequested(View decorView, ChallengeEntryPreview entry) {
    }

    @Override
    public void onPauseRequested(View decorView, ChallengeEntryPreview entry) {
    }

    @Override
    public void onEntryRemoved() {
    }

    @Override
    public void replaceComments(String entryId, List<? extends Comment> entries, boolean hasMoreData) {
        // Differs from setComments only by the final flag passed to the feed, which is false here
        // and true there.
        challengeEntryFeed.setComments(entryId, entries, hasMoreData, false);
    }

    @Override
    public void setCommentPanelsExpanded(boolean expanded) {
        // The value is set on both the active view and the adapter, so the on-screen video and
        // items bound later show the same panel state.
        int visibility = expanded ? View.VISIBLE : View.GONE;
        challengeEntryFeed.setActiveVideoCommentPanelVisibility(visibility);
        feedAdapter.setCommentPanelVisibility(visibility);
    }

    @Override
    public void onCommentAdded(String text, Comment comment) {
        challengeEntryFeed.addComment(text, comment);
    }

    @Override
    public void onCommentUpdated(String text, Comment comment) {
        challengeEntryFeed.updateComment(text, comment);
    }

    /**
     * Opens a retry menu for a comment on the active video. A long press while the comment field
     * has focus only clears that focus.
     */
    @Override
    public void onCommentLongClicked(View view, Comment comment, String entryId) {
        if (isDetached()) {
            return;
        }
        if (challengeEntryFeed != null) {
            LMSnoopPreviewVideoDisplayView activeView = challengeEntryFeed.getActiveItem();
            if (activeView != null) {
            // When clearCommentFocus returns true, the press is used up and no menu opens.
            if (activeView.clearCommentFocus()) {
                return;
            }

            // Any popup still open is dismissed before a new one is created.
            if(moreMenu != null) {
                moreMenu.dismiss();
            }
            if (moreMenu != null) {
                moreMenu.dismiss();
            }

            moreMenu = activeView.createMoreMenu();
            // Resets the shared field once this popup closes, which lets scrollToNextEntry
            // auto-advance again.
            moreMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override public void onDismiss(PopupMenu menu) {
                    moreMenu = null;
                }
            });
            moreMenu.getMenuInflater().inflate(R.menu.comment_retry_action_menu, moreMenu.getMenu());
            // The comment and the view that was active when the menu opened are captured here.
            // Item clicks act on that view even if the active item has changed since.
            moreMenu.setOnMenuItemClickListener(new MenuArgListener<Pair<Comment, LMSnoopPreviewVideoDisplayView>> (new Pair<>(comment, activeView)) {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    Pair<Comment, LMSnoopPreviewVideoDisplayView> pair = getArg();
                    Comment comment = pair.first;
                    LMSnoopPreviewVideoDisplayView commentView = pair.second;
                    ChallengeEntryPreview videoEntry = commentView.getVideo();
                    String entryId = null;

                    if (videoEntry != null) {
                        entryId = videoEntry.getEntry().getId();
                    }
                    // Both a comments adapter and an entry id are needed. Without either, the
                    // click is not handled.
                    CommentAdapter adapter = (CommentAdapter) commentView.getCommentsAdapter();
                    if (adapter == null) {
                        return false;
                    }
                    if (entryId == null) {
                        return false;
                    }
                    // Example: with a header row, a comment stored at index 2 is reported removed
                    // at adapter position 3.
                    int localPosition = adapter.indexOfComment(comment);
                    // shift by one when the adapter shows a header row
                    int position = adapter.hasHeader() ? localPosition + 1 : localPosition;
                    switch (item.getItemId()) {
                        case R.id.comment_retry_action_discard:
                            // Discard drops the comment from the list locally and makes no
                            // presenter call.
                            adapter.removeComment(comment);
                            adapter.notifyItemRemoved(position);
                            return true;
                        case R.id.comment_retry_action_retry:
                            // Retry removes the local copy first and then asks the presenter to
                            // send it again, so the comment is not listed twice while the retry is
                            // pending.
                            adapter.removeComment(comment);
                            adapter.notifyItemRemoved(position);
                            presenter.retryComment(entryId, comment);
                            return true;
                        case R.id.comment_retry_action_cancel:
                            // Cancel handles the click but changes nothing. Any other item id
                            // returns false.
                            return true;
                        default:
                            return false;
                    }
                }

                @Override public void onDismiss(PopupMenu menu) {
                }
            });
            moreMenu.show();
            }
        }
    }

    @Override
    public void onCommentClicked(View view, Comment comment, String entryId) {

    }

    /**
     * Updates both the adapter's stored entry and the active view, so the change appears now and
     * stays after a rebind.
     */
    @Override
    public void onEntryUpdated(ACIxdenexInfo entry) {
        if (challengeEntryFeed != null) {
            feedAdapter.updateEntry(entry);
            challengeEntryFeed.updateActiveEntry(entry);
        }
    }

    @Override
    public void onEntryInserted() {
    }

    /**
     * Auto-advances to the following video. It acts only when the list is idle, nobody is
     * commenting or reading comments, and no popup is open.
     */
    @Override
    public void scrollToNextEntry() {
        int state = challengeEntryFeed.getScrollState();
        if (state == SnappingRecyclerView.SCROLL_STATE_IDLE) {
            LMSnoopPreviewVideoDisplayView view = challengeEntryFeed.getActiveItemLenient();
            // A view counts as busy when its comment field is both focused and enabled, or when
            // its comment list is being viewed.
            boolean commentingOrViewingComments = view != null && ((view.isCommentFocused() && view.isCommentFieldEnabled()) || view.getViewingCommentList());
            boolean popupHidden = true;
            if (commentingOrViewingComments) {
                popupHidden = false;
            }
            if (moreMenu != null) {
                popupHidden = false;
            }
            if (popupHidden) {
                // Example: if item 3 is the first completely visible item, the target is 4. With 4
                // items in the adapter, 4 is not a valid position, so only the active state is
                // refreshed and no scroll happens.
                int suggestedPosition = challengeEntryFeed.getFirstCompletelyVisibleItem();
                suggestedPosition += 1;
                if (suggestedPosition >= feedAdapter.getItemCount()) {
                    challengeEntryFeed.updateActiveItemState();
                    return;
                }
                if (moreMenu != null) {
                    moreMenu.dismiss();
                }
                challengeEntryFeed.smoothScrollToPosition(suggestedPosition);
            }
        }
    }

    @Override
    public void setComments(String entryId, List<? extends Comment> comments, boolean hasMoreData) {
        challengeEntryFeed.setComments(entryId, comments, hasMoreData, true);
    }

    /**
     * When the request code is 201, playback of the active video resumes after the base class has
     * handled the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201) {
            challengeEntryFeed.setActiveVideoPlaying(true);
        }
    }

    @Override
    public void showNoConnection() {
        hideLoading();
        showMessage(getString(R.string.message_error_no_connection));
    }

    @Override
    public void showServerError() {
        hideLoading();
        showMessage(getString(R.string.message_error_server));
    }

    /**
     * Stops the active player before the message is shown. The network and server error callbacks
     * leave playback as it is.
     */
    @Override
    public void showLocalError() {
        hideLoading();
        if (challengeEntryFeed != null) {
            LMSnoopPreviewVideoDisplayView activeVideo = challengeEntryFeed.getActiveItemLenient();
            if (activeVideo != null) {
                activeVideo.stopPlayer();
            }
        }
        showMessage(getString(R.string.message_error_local));
    }

    /**
     * Hides comment panels both on screen and in the adapter, then offers login. The same string
     * is used for the dialog title and its message.
     */
    @Override
    public void showNotLoggedIn() {
        hideLoading();
        challengeEntryFeed.setActiveVideoCommentPanelVisibility(View.GONE);
        feedAdapter.setCommentPanelVisibility(View.GONE);
        showDialog(getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in),
                getString(R.string.label_social_action), getString(R.string.label_button_cancel),
                (dialog, which) -> {
                    // The positive button opens login. Any other button resumes the active video.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.openLogin();
                    } else {
                        challengeEntryFeed.setActiveVideoPlaying(true);
                    }
                });
    }

    @Override
    public void showDownloadTimeout() {
        hideLoading();
        showMessage(getString(R.string.message_error_download_timeout));
    }

    /**
     * After the user confirms, the deleted entry is removed from the adapter and playback restarts
     * on whichever item is then active.
     */
    @Override
    public void onChallengeDeleted(ACIxdenexInfo ixdenexInfo) {
        hideLoading();
        showDialog(null, getString(R.string.message_deleted_challenge), getString(android.R.string.ok), null, new DialogArgListener<ACIxdenexInfo>(ixdenexInfo) {
            @Override public void onClick(DialogInterface dialog, int which) {
                feedAdapter.removeEntry(getArg());
                // Waits 250 ms before querying the active item, then refreshes its state,
                // re-enables it and starts its player.
                challengeEntryFeed.postDelayed(new Runnable() {
                    @Override public void run() {
                        challengeEntryFeed.setActiveVideoPlaying(true);
                        challengeEntryFeed.updateActiveItemState();
                        LMSnoopPreviewVideoDisplayView view = challengeEntryFeed.getActiveItemLenient();
                        if (view != null) {
                            view.setEnabled(true);
                            view.startPlayer();
                        }
                    }
                }, 250L);
            }
        });
    }

    /**
     * Only the positive (retry) button sends the same entry to presenter.deleteEntry again. Cancel
     * does nothing.
     */
    @Override
    public void showDeleteFailed(ACIxdenexInfo ixdenexInfo) {
        hideLoading();
        showDialog(getString(R.string.title_delete_challenge_fail),
                getString(R.string.message_delete_challenge_fail),
                getString(R.string.label_button_retry), getString(R.string.label_button_cancel), new DialogArgListener<ACIxdenexInfo>(ixdenexInfo) {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        ACIxdenexInfo info = getArg();
                        presenter.deleteEntry(info);
                    }
                });
    }

    /**
     * The && short-circuits, so submitComment runs only for the "go" action. Returning true
     * consumes the editor action only when the submission is accepted.
     */
    @Override
    public boolean onEditorAction(int actionCode, String text, ChallengeEntryPreview preview) {
        return actionCode == EditorInfo.IME_ACTION_GO && submitComment(text, preview);
    }

    /**
     * The boolean from submitComment is not used here, so a rejected comment gives no feedback
     * through this path.
     */
    @Override
    public void onCommentSubmitted(String text, ChallengeEntryPreview preview) {
        submitComment(text, preview);
    }

    /**
     * Delegates to createPresenter, so each call builds a new presenter.
     */
    @Override
    public PresenterContract getPresenter() {
        return createPresenter();
    }

    @Override
    public SnoopFeedViewController getViewSetup() {
        return setupFeedView();
    }

    /**
     * Wires the adapter and list to this fragment and returns the fragment as the view setup. It
     * must run after createPresenter, because the adapter is given the presenter field as it
     * stands at this moment.
     */
    public SnoopPreviewVideoFeedView setupFeedView() {
        feedAdapter = new SnoopPreviewVideoFeedAdapter(new WeakReference<>(getContext()));
        feedAdapter.setOnActionListener(this);
        feedAdapter.setPreviewActionListener(this);
        feedAdapter.setCommentListener(this);
        feedAdapter.setPresenter(presenter);
        // Disables the swipe gesture. The refresh layout is still handed to the list.
        refreshChallengeEntriesFeed.setEnabled(false);
        challengeEntryFeed.setRefreshLayout(refreshChallengeEntriesFeed);
        challengeEntryFeed.setAdapter(feedAdapter);
        // vertical
        challengeEntryFeed.setOrientation(SnappingRecyclerView.VERTICAL);
        challengeEntryFeed.setListener(new SnappingRecyclerView.SnapListener() {
            @Override
            public void onSnapStateChanged(int state) {
                // For snap states 2 and 3, comments are loaded and the active item is refreshed.
                // Every other state collapses the comment panels.
                if (state == 2 || state == 3) {
                    loadActiveVideoComments();
                    challengeEntryFeed.updateActiveItemState();
                } else {
                    challengeEntryFeed.setCommentPanelsExpanded(false);
                }
            }
        });
        challengeEntryFeed.setContentActionListener(new ContentAwareRecyclerView.ContentActionListener() {
            @Override
            public void onScrolledToEnd() {
                // Reaching the end of the content expands the panels and tells the presenter the
                // content is shown. Scrolling back to the start reports it hidden.
                challengeEntryFeed.setCommentPanelsExpanded(true);
                presenter.onContentShown();
            }

            @Override
            public void onScrolledToStart() {
                presenter.onContentHidden();
            }
        });
        // Both counts return the adapter's item count, so the list treats every adapter item as
        // content.
        challengeEntryFeed.setAdapterContentCallback(new AdapterContentCallback() {
            @Override
            public int getContentItemCount() {
                return feedAdapter.getItemCount();
            }

            @Override
            public int getItemCount() {
                return feedAdapter.getItemCount();
            }
        });
        challengeEntryFeed.setHasFixedSize(true);
        challengeEntryFeed.setSnapVisibilityTriggerThreshold(0.3f);
        return this;
    }

    @Override
    public void onEntryReloaded(ACIxdenexInfo info) {
        showLoading();
        challengeEntryFeed.setCommentPanelsExpanded(true);
    }

    /**
     * Same as onUserClicked: opens the profile of the entry's user by username, if that user is
     * known.
     */
    @Override
    public void onAvatarClicked(ChallengeEntryPreview preview) {
        if (preview != null) {
            ACUser user = preview.getEntry().getUser();
            if (user != null) {
                presenter.openUserProfile(user.getUsername());
            }
        }
    }

    @Override
    public void onCaptionClicked(ChallengeEntryPreview preview) {
    }

    @Override
    public void onUserClicked(ChallengeEntryPreview preview) {
        if (preview != null) {
            ACUser user = preview.getEntry().getUser();
            if (user != null) {
                presenter.openUserProfile(user.getUsername());
            }
        }
    }

    @Override
    public void onTextChanged(String text) {
    }

    @Override
    public void onUserSelected(User user) {
    }

    /**
     * Mention taps go straight to the presenter with the username as given.
     */
    @Override
    public void onMentionClicked(View view, String username) {
        presenter.openMention(username);
    }

    @Override
    public void onTagClicked(String tag) {
    }

    @Override
    public void onHashtagSelected(String hashtag) {
    }

    @Override
    public void onSearchQueried(String query) {
    }

    /**
     * Builds the overflow menu for the active video. As with comments, a tap while the comment
     * field has focus only clears that focus.
     */
    @Override
    public void onMoreClicked(ChallengeEntryPreview preview) {
        if (isDetached()) {
            return;
        }
        if (challengeEntryFeed != null) {
            LMSnoopPreviewVideoDisplayView activeView = challengeEntryFeed.getActiveItem();
            if (activeView != null) {
            if (activeView.clearCommentFocus()) {
                return;
            }

            if(moreMenu != null) {
                moreMenu.dismiss();
            }

            ChallengeEntryPreview entry = activeView.getVideo();
            moreMenu = activeView.createMoreMenu();
            moreMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override public void onDismiss(PopupMenu menu) {
                    moreMenu = null;
                }
            });
            moreMenu.getMenuInflater().inflate(R.menu.video_action_menu, moreMenu.getMenu());
            // Delete is shown only for entries marked deletable. Private, public, report and save
            // are always hidden, which leaves copy-link as the other visible action.
            boolean isMine = entry != null && entry.getDeletable();
            moreMenu.getMenu().findItem(R.id.view_video_action_make_private).setVisible(false);
            moreMenu.getMenu().findItem(R.id.view_video_action_make_public).setVisible(false);
            moreMenu.getMenu().findItem(R.id.view_video_action_report).setVisible(false);
            moreMenu.getMenu().findItem(R.id.view_video_action_save).setVisible(false);
            moreMenu.getMenu().findItem(R.id.view_video_action_delete).setVisible(isMine);
            // The entry is captured when the menu is built, so a click acts on the video that was
            // active at that time.
            moreMenu.setOnMenuItemClickListener(new MenuArgListener<ChallengeEntryPreview>(entry) {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    ChallengeEntryPreview entry = getArg();
                    if (entry == null) {
                        return true;
                    }
                    ACIxdenexInfo ixdenexInfo = entry.getEntry();
                    // A detached fragment has no activity for the clipboard or dialog, so the
                    // click is consumed without doing anything.
                    if (getActivity() == null) {
                        return true;
                    }
                    switch (item.getItemId()) {
                        case R.id.view_video_action_copy_link:
                            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The clip label is the entry id, and the text is the deep-link prefix
                            // string followed by that id.
                            ClipData clip = ClipData.newPlainText(ixdenexInfo.getId(), getString(R.string.web_share_deeplink_url) + ixdenexInfo.getId());
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clip);
                            }
                            Toast.makeText(getActivity(), R.string.label_link_copied, Toast.LENGTH_SHORT).show();
                            // Copy and delete both return false after handling the click.
                            return false;
                        case R.id.view_video_action_delete:
                            // Deletion waits for confirmation. Only the positive button passes the
                            // captured info to presenter.deleteEntry.
                            DialogUtils.showConfirmationDialog(getActivity(), "", getString(R.string.message_delete_challenge), new DialogArgListener<ACIxdenexInfo>(ixdenexInfo) {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        presenter.deleteEntry(getArg());
                                    }
                                }
                            });
                            return false;
                    }
                    return false;
                }

                @Override public void onDismiss(PopupMenu menu) {

                }
            });
            moreMenu.show();
            }
        }
    }

    /**
     * The index is looked up in the adapter before the vote is sent. All videos are then stopped,
     * and the vote dialog's dismiss listener resumes the active one.
     */
    @Override
    public void onVoteClicked(ChallengeEntryPreview preview) {
        presenter.voteForEntry(preview, feedAdapter.indexOf(preview));
        challengeEntryFeed.stopAllVideos();
    }

    @Override
    public void onPreviewIndexChanged(ChallengeEntryPreview preview, int index) {
    }

    @Override
    public void onCommentRefreshed(String entryId, Comment comment) {
        challengeEntryFeed.updateComment(entryId, comment);

    }

    /**
     * Starts playback only if the requested preview is the one in the active view, matched by
     * entry id. A request for any other entry is ignored.
     */
    @Override
    public void onEntryPlayRequested(ChallengeEntryPreview preview) {
        LMSnoopPreviewVideoDisplayView view = challengeEntryFeed.getActiveItem();
        if (view != null) {
            ChallengeEntryPreview entry = view.getVideo();
            if (entry != null) {
                String previewId = preview.getEntry().getId();
                String entryId = entry.getEntry().getId();
                if (previewId != null && entryId != null && previewId.equals(entryId)) {
                    view.startPlayer();
                }
            }
        }
    }

    /**
     * Gives vote dialogs their listeners. The check matches when the given dialog class is
     * SnoopPreviewVideoVoteDialog or VoteDialogBase, or a supertype of either.
     */
    @Override
    public <T> T provideListener(Class<?> dialog, Class<T> listenerClass) {
        if (dialog.isAssignableFrom(SnoopPreviewVideoVoteDialog.class) || dialog.isAssignableFrom(VoteDialogBase.class)) {
            if (listenerClass.isAssignableFrom(DialogInterface.OnDismissListener.class)) {
                // On dismiss, the active video resumes, but only while the fragment is still
                // added.
                return (T) new DialogInterface.OnDismissListener() {
                    @Override public void onDismiss(DialogInterface dialog) {
                        if (isAdded()) {
                            challengeEntryFeed.setActiveVideoPlaying(true);
                        }
                    }
                };
            } else if (listenerClass.isAssignableFrom(SnoopPreviewVideoVoteDialog.VoteResultListener.class)) {
                // An accepted vote is confirmed through the presenter. A rejected vote does
                // nothing.
                return (T) new SnoopPreviewVideoVoteDialog.VoteResultListener() {
                    @Override public void onVoteAccepted() {
                        if (isAdded()) {
                            presenter.onVoteConfirmed();
                        }
                    }

                    @Override public void onVoteRejected() {

                    }
                };
            }
        }
        // Any other dialog or listener type gets null.
        return null;
    }

    // Lifecycle events

    @Override
    public void onPause() {
        // If the fragment is visible when paused, the comment panels are expanded; onHide does the
        // same.
        super.onPause();
        if (isVisible()) {
            challengeEntryFeed.setCommentPanelsExpanded(true);
        }
    }

    @Override
    public void onResume() {
        // If the fragment is visible when resumed, the active item state is refreshed; onShow does
        // the same.
        super.onResume();
        if (isVisible()) {
            challengeEntryFeed.updateActiveItemState();
        }
    }

    /**
     * Always consumes the back press and lets the presenter close the screen.
     */
    @Override public boolean onBackPressed() {
        presenter.close();
        return true;
    }

    @Override public void onShow() {
        super.onShow();
        challengeEntryFeed.updateActiveItemState();
    }

    @Override public void onHide() {
        super.onHide();
        challengeEntryFeed.setCommentPanelsExpanded(true);
    }

    /**
     * Stores the total in the adapter for items bound later. The loop updates video views already
     * attached to the list without a rebind.
     */
    @Override
    public void updateTotalKash(int amount) {
        feedAdapter.setTotalKash((long)amount);
        if (challengeEntryFeed != null) {
            int count = challengeEntryFeed.getChildCount();
            View child;
            LMSnoopPreviewVideoDisplayView videoView;
            for (int i = 0; i < count; i++) {
                child = challengeEntryFeed.getChildAt(i);
                if (child instanceof LMSnoopPreviewVideoDisplayView) {
                    videoView = (LMSnoopPreviewVideoDisplayView) child;
                    if (videoView != null) {
                        // The label shows the total formatted by NumberFormatter.
                        videoView.setTotalKashLabel(NumberFormatter.format((long)amount));
                    }
                }
            }
        }
    }

    /**
     * Keeps only the fractional part of the progress value and applies it to the adapter and to
     * every attached video view.
     */
    @Override
    public void updateKashProgress(double progress) {
        // Example: 2.3 gives 1 - (2 + 1 - 2.3) = 0.3, and a whole number such as 2.0 gives 0. The
        // cast truncates toward zero, so -0.3 gives -0.3.
        double complete = 1d - ((int) progress + 1d - progress);
        feedAdapter.setKashProgress(complete);
        if (challengeEntryFeed != null) {
            int count = challengeEntryFeed.getChildCount();
            View child;
            LMSnoopPreviewVideoDisplayView videoView;
            for (int i = 0; i < count; i++) {
                child = challengeEntryFeed.getChildAt(i);
                if (child instanceof LMSnoopPreviewVideoDisplayView) {
                    videoView = (LMSnoopPreviewVideoDisplayView) child;
                    if (videoView != null) {
                        // The fraction is passed with a maximum of 1.
                        videoView.setKashProgress(complete, 1d);
                    }
                }
            }
        }
    }
}
