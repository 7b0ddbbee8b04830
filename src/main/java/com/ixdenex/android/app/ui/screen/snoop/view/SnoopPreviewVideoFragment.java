/*
 * Shows one challenge entry as a fullscreen video with its comment thread, vote and kash controls,
 * as the view half of an MVP pair. createPresenter wires the presenter to network services, the
 * vote database and preferences. The presenter then reports back through the on... callbacks,
 * which update the display view, the comment adapter and the loading state. Clicks, menu choices,
 * pull-to-refresh and back presses go the other way, to the presenter. challengeId and entryId
 * must be set before the presenter is built, and getViewSetup must run after binding and presenter
 * creation, because it creates the comment adapter that the comment callbacks use. When the
 * adapter has a header row, adapter positions sit one past comment indices, so the code shifts
 * indices by one before notifying the list.
 */
package com.ixdenex.android.app.ui.screen.snoop.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.api.domain.ChallengeEntryService;
import com.ixdenex.android.api.domain.KashService;
import com.ixdenex.android.api.domain.VoteService;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.app.data.remote.service.ServiceFactory;
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.ChallengeEntryCommentInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.KashBalanceInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.KashInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.VoteInteractor;
import com.ixdenex.android.app.data.interactors.social.challenge.VoteStorageInteractor;
import com.ixdenex.android.app.data.interactors.social.user.UserInteractor;
import com.ixdenex.android.app.data.interactors.social.feed.ChallengeEntryListInteractor;
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview;
import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.app.domain.common.executor.UseCaseExecutor;
import com.ixdenex.android.app.model.repository.ChallengeEntryRepository;
import com.ixdenex.android.app.model.user.UserRepository;
import preferences.AppPreferenceStore;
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
import com.ixdenex.android.app.ui.screen.snoop.view.feed.LMSnoopPreviewVideoDisplayView;
import com.ixdenex.android.file.MediaEditor;
import com.ixdenex.android.db.DatabaseHelper;
import com.ixdenex.android.db.domain.VoteDatabase;
import com.ixdenex.android.dvpc.core.PresenterContract;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.app.util.DeviceUtils;
import com.ixdenex.android.util.NumberFormatter;
import com.ixdenex.android.util.SessionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

@LayoutResource(
        state = State.FULLSCREEN,
        layout = R.layout.screen_snoop_preview_video
)
public class SnoopPreviewVideoFragment extends BaseMvpFragment
        implements ScopedComponent,
        LMSnoopPreviewVideoPlayerView.PreviewActionListener,
        SnoopFeedViewController{

    /**
     * Filled by the generated binding class; it is null before binding and is set back to null on
     * unbind.
     */
    @BindView(R.id.video_preview_snoop)
    public LMSnoopPreviewVideoDisplayView challengeEntryDisplayView;

    @BindView(R.id.refresh_video)
    public LMSwipeRefreshLayout refreshChallengeEntry;

    /**
     * Replaced on each createPresenter call; listeners and callbacks read this field when they
     * fire, so they use whichever presenter was built last.
     */
    private SnoopPreviewVideoPresenter presenter;
    /**
     * Created in initCommentList, which must run before any comment callback arrives.
     */
    private CommentAdapter commentAdapter;

    /**
     * Read only when the presenter is built, so changes made after createPresenter do not reach
     * that presenter.
     */
    public String challengeId;
    public String entryId;

    /**
     * The popup currently tracked; opening the video or comment menu, a comment failure or a
     * comment deletion dismisses it first.
     */
    private PopupMenu popupMenu;

    /**
     * Builds the presenter's whole dependency graph on every call. The one VoteDatabase instance
     * is shared by the kash interactor, the vote interactor and both storage interactors. The
     * challenge entry service backs both the comment and entry interactors, each with its own
     * NetworkMapper. challengeId and entryId are passed with the values they hold at this moment.
     */
    public SnoopPreviewVideoPresenter createPresenter() {
        MediaEditor mediaEditor = new MediaEditor(getContext());
        ChallengeEntryRepository mediaStoreModel = new ChallengeEntryRepository(mediaEditor);
        AppPreferenceStore userPreferences = new AppPreferenceStore(AppPreferences.getInstance());
        UserInteractor socialRepository = new UserInteractor(new UserRepository(SessionUtils.getSession()));
        ChallengeEntryListInteractor interactor = new ChallengeEntryListInteractor(NetworkClient.getInstance(), mediaEditor, userPreferences);
        VoteDatabase voteDatabase = DatabaseHelper.getDatabase(getContext(), VoteDatabase.class);
        KashService kashService = ServiceFactory.createService(this, KashService.class);
        KashInteractor kashInteractor = new KashInteractor(kashService, voteDatabase);
        KashBalanceInteractor kashBalanceInteractor = new KashBalanceInteractor(kashService);
        DownloadManager manager = DownloadManager.getInstance();
        VoteService networkVoteService = ServiceFactory.getService(this, VoteService.class);
        ChallengeEntryService networkChallengeService = ServiceFactory.createService(this, ChallengeEntryService.class);
        VoteInteractor voteInteractor = new VoteInteractor(networkVoteService, voteDatabase);
        ChallengeEntryCommentInteractor commentInteractor = new ChallengeEntryCommentInteractor(networkChallengeService, new NetworkMapper());
        ChallengeEntryInteractor challengeEntryInteractor = new ChallengeEntryInteractor(networkChallengeService, new NetworkMapper());
        VoteStorageInteractor voteRepository = new VoteStorageInteractor(voteDatabase);
        VoteStorageInteractor kashRepository = new VoteStorageInteractor(voteDatabase);
        AnalyticsInteractor analyticsInteractor = new AnalyticsInteractor();
        UseCaseExecutor executor = getUseCaseExecutor();
        presenter = new SnoopPreviewVideoPresenter(challengeId, entryId, socialRepository, interactor, kashInteractor, mediaStoreModel, kashBalanceInteractor, manager, voteInteractor, commentInteractor, challengeEntryInteractor, voteRepository, kashRepository, executor, analyticsInteractor);
        return presenter;
    }

    /**
     * Delegates to createPresenter, so every call builds a new presenter and overwrites the field
     * rather than returning the existing one.
     */
    @Override
    public PresenterContract getPresenter() {
        return createPresenter();
    }

    /**
     * Hands out listeners only when the requester is the vote dialog: a dismiss listener that
     * re-enables the player, or a vote result listener where acceptance shows loading and submits
     * the vote and rejection does nothing. Any other class or listener type yields null. The
     * isAdded checks keep callbacks that fire after the fragment is detached from touching the
     * views.
     */
    @Override
    public <T> T provideListener(Class<?> clazz, Class<T> closeListener) {
        if(clazz.isAssignableFrom(SnoopPreviewVideoVoteDialog.class)) {
            if(closeListener.isAssignableFrom(DialogInterface.OnDismissListener.class)) {
                return (T) new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isAdded()) {
                            challengeEntryDisplayView.setPlayerEnabled(true);
                        }
                    }
                };
            } else if(closeListener.isAssignableFrom(SnoopPreviewVideoVoteDialog.VoteResultListener.class)) {
                return (T) new SnoopPreviewVideoVoteDialog.VoteResultListener() {
                    @Override
                    public void onVoteAccepted() {
                        if (isAdded()) {
                            showLoading();
                            presenter.submitVote();
                        }
                    }

                    @Override
                    public void onVoteRejected() {}
                };
            }
        }
        return null;
    }

    /**
     * Passes only the fractional part of progress to the view, with a fixed unit of 1. Example:
     * progress 2.75 gives (2 + 1) - 2.75 = 0.25, and 1 - 0.25 = 0.75. Because the int cast
     * truncates toward zero, -0.25 gives 1 - ((0 + 1) + 0.25) = -0.25.
     */
    @Override
    public void onKashProgressChanged(double progress) {
        double unit = 1.0;
        // fractional part of the progress
        double left = 1.0 - ((((int) progress) + 1.0) - progress);
        if(challengeEntryDisplayView != null) {
            challengeEntryDisplayView.setKashProgress(left, unit);
        }
    }

    @Override
    public void onVoteDisabled() {

    }

    @Override
    public void onVoteCleared() {

    }

    @Override
    public void onRefreshFinished() {
        hideLoading();
    }

    /**
     * Hides loading and shows a dialog with only a message and an OK button; pressing OK lets the
     * presenter finish the screen after the deletion.
     */
    @Override
    public void onChallengeDeleted() {
        hideLoading();
        showDialog(null, getString(R.string.message_deleted_challenge), getString(R.string.label_button_ok), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.finishAfterDelete();
            }
        });
    }

    /**
     * Re-enables actions and stops the spinner that the pull-to-refresh handler started, then sets
     * the video and starts playback.
     */
    @Override
    public void onVideoLoaded(ChallengeEntryPreview preview) {
        challengeEntryDisplayView.setActionsEnabled(true);
        refreshChallengeEntry.setRefreshing(false);
        hideLoading();
        challengeEntryDisplayView.setVideo(preview);
        challengeEntryDisplayView.startPlayer();
    }

    /**
     * Every failure re-enables actions and stops the spinner. Only reason 768 also hides the
     * comment panel and shows the deleted-video message. No branch here hides the loading
     * indicator.
     */
    @Override
    public void onVideoLoadFailed(int failReason) {
        challengeEntryDisplayView.setActionsEnabled(true);
        refreshChallengeEntry.setRefreshing(false);
        challengeEntryDisplayView.setActionsEnabled(true);
        switch (failReason) {
            case 768:
                challengeEntryDisplayView.setCommentPanelVisibility(View.GONE);
                challengeEntryDisplayView.setActionsEnabled(true);
                showErrorMessage(getString(R.string.message_error_video_deleted));
                break;
        }
    }

    /**
     * Disables actions and shows loading; a later callback such as onVideoLoaded or
     * onRefreshFinished hides it again.
     */
    @Override
    public void onEntryUnavailable() {
        challengeEntryDisplayView.setActionsEnabled(false);
        showLoading();
    }

    @Override
    public void onPlayRequested(View view, ChallengeEntryPreview preview) {

    }

    /**
     * Asks the presenter to reload the video; nothing is paused here.
     */
    @Override
    public void onPauseRequested(View view, ChallengeEntryPreview preview) {
        presenter.setReloadVideo(true);
        presenter.load();
    }

    @Override
    public void onVideoStatusChanged(ChallengeEntryPreview preview, int status) {

    }

    @Override
    public void onVideoResumed(ChallengeEntryPreview preview) {
        challengeEntryDisplayView.startPlayer();
    }

    @Override
    public void onUserLoaded(User user) {
    }

    @Override
    public void onVoteFailed(int reason) {

    }

    /**
     * Collapses the comment panel to the small spacer and asks the user to log in. The positive
     * button goes to login; any other button re-enables the player, which flows such as sharing
     * leave disabled.
     */
    @Override
    public void onVoteLoginRequired() {
        hideLoading();
        challengeEntryDisplayView.setCommentPanelVisibility(View.GONE);
        challengeEntryDisplayView.setCommentSpacerHeight(getResources().getDimensionPixelSize(R.dimen.padding_12dp));
        showDialog(this.getString(R.string.message_not_logged_in),
                this.getString(R.string.message_login_vote),
                this.getString(R.string.label_social_action),
                this.getString(R.string.label_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == Dialog.BUTTON_POSITIVE) {
                            presenter.navigateToLogin();
                        } else {
                            challengeEntryDisplayView.setPlayerEnabled(true);
                        }
                    }
                });
    }

    /**
     * Retry deletes the entry of the video currently set on the display view, not one captured
     * when the failure happened; if no video is set, retry does nothing. Cancel only closes the
     * dialog.
     */
    @Override
    public void showDeleteFailedDialog(int failReason) {
        hideLoading();
        showDialog(this.getString(R.string.title_delete_challenge_fail),
                this.getString(R.string.message_delete_challenge_fail),
                this.getString(R.string.label_button_retry),
                this.getString(R.string.label_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case Dialog.BUTTON_POSITIVE: {
                                ChallengeEntryPreview preview = challengeEntryDisplayView.getVideo();
                                if (preview != null) {
                                    presenter.deleteEntry(preview.getEntry());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCommentFieldDisabled() {
        challengeEntryDisplayView.setCommentFieldEnabled(false);
    }

    @Override
    public void onVideoLoadingStarted(int reason) {
        hideLoading();
        challengeEntryDisplayView.setCommentFieldEnabled(true);
    }

    /**
     * Updates the comment in place, refreshes the whole list and scrolls to the comment's index
     * with animation.
     */
    @Override
    public void onCommentAdded(Comment comment) {
        commentAdapter.updateComment(comment);
        commentAdapter.notifyDataSetChanged();
        challengeEntryDisplayView.scrollCommentList(commentAdapter.indexOfComment(comment), true);
    }

    /**
     * Reason 521 shows the login dialog, and the comment is still updated afterwards. The index
     * from updateComment is shifted by one when a header row is present, e.g. comment 2 becomes
     * row 3.
     */
    @Override
    public void onCommentUpdated(Comment comment, int reason) {
        hideLoading();
        if (reason == 521) {
            showLoginRequired();
        }

        int index = commentAdapter.updateComment(comment);
        if (commentAdapter.hasHeader()) {
            index++;
        }

        if (index >= 0) {
            // Comment updated
            commentAdapter.notifyItemChanged(index);
        }

        challengeEntryDisplayView.setCommentListVisible(!commentAdapter.isEmpty());
        challengeEntryDisplayView.scrollCommentList(commentAdapter.indexOfComment(comment), true);
    }

    /**
     * Appends the comment and notifies the last row, then shows the list and scrolls there; e.g.
     * with 5 items the new row is position 4.
     */
    @Override
    public void onCommentInserted(Comment comment) {
        commentAdapter.addComment(comment);
        commentAdapter.notifyItemInserted((commentAdapter.getItemCount() -1));
        challengeEntryDisplayView.setCommentListVisible(true);
        challengeEntryDisplayView.scrollCommentList(commentAdapter.getItemCount() - 1, true);
    }

    /**
     * Dismisses any open popup and updates list visibility first. Reason 521 shows the login
     * dialog and 769 removes the comment through the delete path; other reasons change nothing
     * more.
     */
    @Override
    public void onCommentFailed(final Comment comment, int reason) {
        hideLoading();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        challengeEntryDisplayView.setCommentListVisible(!commentAdapter.isEmpty());
        switch (reason) {
            case 521:
                showLoginRequired();
                break;
            case 769:
                removeComment(comment);
                break;
        }
    }

    /**
     * Stops playback once comments finish loading.
     */
    @Override
    public void onCommentsLoaded(int reason) {
        challengeEntryDisplayView.stopPlayer();
    }

    /**
     * Replaces the whole list: it clears, sets the header flag from refreshed, adds the new
     * comments and jumps to the last row without animation.
     */
    @Override
    public void onCommentListLoaded(List<? extends Comment> comments, boolean refreshed) {
        hideLoading();
        challengeEntryDisplayView.setCommentFieldEnabled(true);
        commentAdapter.clearComments();
        commentAdapter.setHasHeader(refreshed);
        commentAdapter.addComments(comments);
        commentAdapter.notifyDataSetChanged();
        challengeEntryDisplayView.setCommentListVisible(!commentAdapter.isEmpty());
        challengeEntryDisplayView.scrollCommentList(commentAdapter.getItemCount() - 1, false);
    }

    /**
     * Appends without clearing and scrolls to the position equal to the batch size minus one; e.g.
     * a batch of 10 scrolls to position 9. A null batch skips the scroll.
     */
    @Override
    public void onMoreCommentsLoaded(List<? extends Comment> comments, boolean refreshed) {
        commentAdapter.setHasHeader(refreshed);
        commentAdapter.appendComments(comments);
        commentAdapter.notifyDataSetChanged();
        if (comments != null) {
            challengeEntryDisplayView.scrollCommentList(comments.size()-1, false);
        }
    }

    @Override
    public void onCommentCleared() {

    }

    @Override
    public void onCommentStateChanged(Comment comment) {
        challengeEntryDisplayView.setCommentListVisible(!commentAdapter.isEmpty());
    }

    /**
     * The index is taken before removal, because after removeComment the adapter can no longer
     * find the comment; it is then shifted for the header row.
     */
    @Override
    public void onCommentDeleted(Comment comment) {
        hideLoading();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        int index = commentAdapter.indexOfComment(comment);
        if (commentAdapter.hasHeader()) {
            index++;
        }

        commentAdapter.removeComment(comment);
        commentAdapter.notifyItemRemoved(index);
    }

    /**
     * When expanded, shows the comment panel with an icon-sized spacer; otherwise hides it and
     * uses the 12dp spacer that the login dialogs also set.
     */
    @Override
    public void setCommentPanelExpanded(boolean expanded) {
        challengeEntryDisplayView.setCommentPanelVisibility(expanded ? View.VISIBLE : View.GONE);
        challengeEntryDisplayView.setCommentSpacerHeight(expanded ? getResources().getDimensionPixelSize(R.dimen.icon_tiny_3) : getResources().getDimensionPixelSize(R.dimen.padding_12dp));
    }

    /**
     * Hides loading and shows the formatted pending kash; the null check covers calls made before
     * the views are bound.
     */
    @Override
    public void showTotalKash(int pendingKash) {
        hideLoading();
        if(challengeEntryDisplayView != null) {
            String label = NumberFormatter.format(pendingKash);
            challengeEntryDisplayView.setTotalKashLabel(label);
        }
    }

    @Override
    public void onLoadingStarted(int reason) {

    }

    /**
     * Only request code 80 is handled, and it re-enables the player on return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 80) {
                challengeEntryDisplayView.setPlayerEnabled(true);
        }
    }

    /**
     * Reached through getViewSetup. Each call wires listeners and creates a new adapter. The
     * player starts disabled and voting unclickable. The presenter must already exist, since it is
     * passed to the player listeners here.
     */
    public SnoopFeedViewController initCommentList() {
        challengeEntryDisplayView.setPlayerListeners(this, presenter);
        challengeEntryDisplayView.setPlayerEnabled(false);
        challengeEntryDisplayView.setActionVoteClickable(false);
        challengeEntryDisplayView.setVideoStatsPanelVisibility(View.GONE);

        // The adapter gets the context through a WeakReference, and each call replaces the
        // previous adapter with a new one.
        commentAdapter = new CommentAdapter(true, new WeakReference<Context>(getContext()));
        commentAdapter.setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentMenuClicked(View anchor, Comment comment, String postId) {
                showCommentMenu(anchor, comment);
            }

            @Override
            public void onAddCommentClicked(View anchor, String postId) {
                presenter.addComment();
            }

            @Override
            public void onCommentRetryMenuClicked(View anchor, Comment comment, String postId) {
                showCommentRetryMenu(anchor, comment);
            }
        });
        challengeEntryDisplayView.setCommentAdapter(commentAdapter);

        // Maps display view actions: user and avatar taps request a vote, the vote action shares
        // the video, more opens the video menu and caption taps are ignored. Both the send button
        // and the editor action go through submitComment.
        challengeEntryDisplayView.setOnActionListener(new LMSnoopPreviewVideoDisplayView.OnActionListener() {
            @Override
            public void onCaptionClicked(ChallengeEntryPreview preview) {

            }

            @Override
            public void onUserClicked(ChallengeEntryPreview preview) {
                SnoopPreviewVideoFragment.this.onVoteClicked();
            }

            @Override
            public void onCommentSubmitted(String comment, ChallengeEntryPreview preview) {
                sendComment(comment);
            }

            @Override
            public boolean onEditorAction(int actionId, String comment, ChallengeEntryPreview preview) {
                return handleKeyAction(actionId, comment);
            }

            @Override
            public void onAvatarClicked(ChallengeEntryPreview preview) {
                SnoopPreviewVideoFragment.this.onVoteClicked();
            }

            @Override
            public void onVoteClicked(ChallengeEntryPreview preview) {
                onShareClicked();
            }

            @Override
            public void onMoreClicked(ChallengeEntryPreview preview) {
                showVideoActionMenu();
            }
        });

        // Pull-to-refresh disables actions and asks the presenter to reload both the video and the
        // comments; onVideoLoaded or onVideoLoadFailed later re-enables actions and stops the
        // spinner.
        refreshChallengeEntry.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                challengeEntryDisplayView.setActionsEnabled(false);
                challengeEntryDisplayView.setPlaybackActive(true);
                presenter.setReloadVideo(true);
                presenter.setReloadComments(true);
                presenter.load();
            }
        });
        return this;
    }

    /**
     * Only the Go action submits. Returning false leaves other actions, and comments over 2000
     * characters, to default handling.
     */
    public boolean handleKeyAction(int keyCode, String comment) {
        if (keyCode == EditorInfo.IME_ACTION_GO) {
            return submitComment(comment);
        }
        return false;
    }

    @OnClick(R.id.icon_action_close)
    public void onCloseClicked() {
        presenter.close();
    }

    /**
     * Sharing disables and pauses the player. Paths that re-enable it include the vote dialog's
     * dismissal, the login dialog's non-positive buttons and a result with request code 80.
     */
    public void onShareClicked() {
        presenter.shareVideo();
        challengeEntryDisplayView.setPlayerEnabled(false);
        challengeEntryDisplayView.pausePlayer();
    }

    public void sendComment(String comment) {
        submitComment(comment);
    }

    public void onVoteClicked() {
        presenter.requestVote();
    }

    /**
     * Same flow as onVoteLoginRequired but without hiding loading, and the dialog uses the same
     * string for title and message.
     */
    private void showLoginRequired() {
        challengeEntryDisplayView.setCommentPanelVisibility(View.GONE);
        challengeEntryDisplayView.setCommentSpacerHeight(getResources().getDimensionPixelSize(R.dimen.padding_12dp));
        showDialog(this.getString(R.string.message_not_logged_in),
                this.getString(R.string.message_not_logged_in),
                this.getString(R.string.label_social_action),
                this.getString(R.string.label_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == Dialog.BUTTON_POSITIVE) {
                            presenter.navigateToLogin();
                        } else {
                            challengeEntryDisplayView.setPlayerEnabled(true);
                        }
                    }
                });
    }

    /**
     * Text over 2000 characters is refused with false. Otherwise the method returns true even when
     * nothing is posted, which happens for empty text or a disabled comment field. The field is
     * cleared before posting, so the typed text is gone whatever the post's outcome.
     */
    private boolean submitComment(String comment) {
        if(comment.length() > 2000) {
            return false;
        }
        if (!TextUtils.isEmpty(comment) && challengeEntryDisplayView.isCommentFieldEnabled()) {
            challengeEntryDisplayView.setCommentText(null);
            presenter.postComment(comment);
        }
        return true;
    }

    /**
     * Reuses onCommentDeleted, so removal also hides loading and dismisses the popup.
     */
    private void removeComment(final Comment comment) {
        onCommentDeleted(comment);
    }

    /**
     * onPause and onHide both pass true to setPlaybackActive, as the refresh handler does.
     */
    @Override
    public void onPause() {
        super.onPause();
        challengeEntryDisplayView.setPlaybackActive(true);
    }

    /**
     * Restarts playback on resume only while the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isVisible()) {
            challengeEntryDisplayView.startPlayer();
        }
    }

    /**
     * Returns true so the back press is consumed; the presenter's close handles leaving the
     * screen.
     */
    @Override
    public boolean onBackPressed() {
        presenter.close();
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        challengeEntryDisplayView.startPlayer();
    }

    @Override
    public void onHide() {
        super.onHide();
        challengeEntryDisplayView.setPlaybackActive(true);
    }

    /**
     * Each call goes through initCommentList, which wires listeners again and builds a fresh
     * adapter.
     */
    @Override
    public SnoopFeedViewController getViewSetup() {
        return initCommentList();
    }

    /**
     * Does nothing once detached, and a tap that only clears comment focus does not open the menu.
     * Any open popup is dismissed before the new one is built.
     */
    public void showVideoActionMenu() {
        if (isDetached()) return;
        if(challengeEntryDisplayView.clearCommentFocus()) return;

        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        ChallengeEntryPreview video = challengeEntryDisplayView.getVideo();
        popupMenu = challengeEntryDisplayView.createMoreMenu();
        popupMenu.getMenuInflater().inflate(R.menu.video_action_menu, popupMenu.getMenu());
        // Hides four actions; delete shows only when a video is set and reports itself deletable.
        popupMenu.getMenu().findItem(R.id.view_video_action_make_private).setVisible(false);
        popupMenu.getMenu().findItem(R.id.view_video_action_make_public).setVisible(false);
        popupMenu.getMenu().findItem(R.id.view_video_action_report).setVisible(false);
        popupMenu.getMenu().findItem(R.id.view_video_action_save).setVisible(false);
        popupMenu.getMenu().findItem(R.id.view_video_action_delete).setVisible((video != null) && (video.getDeletable()));
        // The listener keeps the video captured when the menu opened, so a later change of the
        // displayed video does not affect the chosen action.
        popupMenu.setOnMenuItemClickListener(new MenuArgListener<ChallengeEntryPreview>(video) {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                ChallengeEntryPreview v = getArg();
                if(v == null) return true;
                ACIxdenexInfo info = v.getEntry();
                if (getActivity() == null) {
                    return true;
                }
                switch (item.getItemId()) {
                    case R.id.view_video_action_copy_link: {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip label is the entry id, and the text is the share deeplink
                        // prefix followed by that id.
                        ClipData clip = ClipData.newPlainText(info.getId(), getString(R.string.web_share_deeplink_url) + info.getId());
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(getActivity(), R.string.label_link_copied, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case R.id.view_video_action_delete: {
                        // Deletion runs only on the confirmation dialog's positive button and uses
                        // the entry captured with the menu.
                        DialogUtils.showConfirmationDialog(getActivity(), "", getString(R.string.message_delete_challenge), new DialogArgListener<ACIxdenexInfo>(info) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == Dialog.BUTTON_POSITIVE) {
                                    presenter.deleteEntry(getArg());
                                }
                            }
                        });
                    }
                }
                // Returns false after copy or delete; true is returned only when the video or the
                // activity is missing.
                return false;
            }

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }

    /**
     * Unlike the video menu, this also clears the field before a new popup anchored at the comment
     * row replaces it.
     */
    public void showCommentMenu(final View anchor, final Comment comment) {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.comment_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuArgListener<Comment>(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.comment_action_cancel: {
                        return true;
                    }
                    case R.id.comment_action_delete: {
                        // DeviceUtils reports "-" as the network type when there is no
                        // connection. Delete is then refused and the comment stays in the list.
                        if (DeviceUtils.getNetworkType(getActivity()).equals("-")) {
                            DialogUtils.showAlert(getActivity(), "", getString(R.string.message_error_no_connection));
                            return true;
                        }
                        // Loading stays on until onCommentDeleted or onCommentFailed hides it.
                        Comment comment = getArg();
                        showLoading();
                        presenter.deleteComment(comment);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();

    }

    /**
     * The new menu is held in a local variable that shadows the field. The field therefore keeps
     * pointing at the earlier menu, and later dismiss calls on the field do not reach this one.
     */
    public void showCommentRetryMenu(final View anchor, final Comment comment) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        final PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.comment_retry_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuArgListener<Comment>(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Comment c = getArg();
                // The row index is computed before any removal, because the adapter cannot find
                // the comment once it is gone; the header row adds one.
                int index = commentAdapter.indexOfComment(c);
                if (commentAdapter.hasHeader()) {
                    index++;
                }
                switch (item.getItemId()) {
                    case R.id.comment_retry_action_cancel: {
                        return true;
                    }
                    case R.id.comment_retry_action_retry: {
                        // Retry removes the failed row before resending it; discard only removes
                        // the row.
                        commentAdapter.removeComment(c);
                        commentAdapter.notifyItemRemoved(index);
                        presenter.resendComment(c);
                        return true;
                    }
                    case R.id.comment_retry_action_discard: {
                        commentAdapter.removeComment(c);
                        commentAdapter.notifyItemRemoved(index);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        popupMenu.show();
    }
}
