/*
 * Shows the comments of the video passed in the launching intent under "video", and acts as the
 * view for a CommentsPresenter that loads, posts, retries and deletes them. initViews inflates the
 * layout and binds the fields. initPresenter builds the repositories and the presenter and
 * registers on the default EventBus. initCommentList sets up the adapter and the load-more header,
 * and needs initViews first because it uses commentsList. User actions go to the presenter, which
 * calls back into the CommentsView methods; the shared progressDialog and popupMenu fields let any
 * of those callbacks dismiss what another one opened.
 */
package com.ixdenex.android.app.view.comments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupMenu;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.platform.ActivityContext;
import com.ixdenex.android.app.event.CommentUpdateEvent;
import com.ixdenex.android.app.model.mapper.UserMapper;
import com.ixdenex.android.app.model.repository.AnalyticsTracker;
import com.ixdenex.android.app.model.repository.CommentLocalRepository;
import com.ixdenex.android.app.model.repository.CommentRemoteRepository;
import com.ixdenex.android.app.model.repository.CommentSyncRepository;
import com.ixdenex.android.app.model.repository.LocalPreferences;
import com.ixdenex.android.app.model.repository.UserRemoteRepository;
import com.ixdenex.android.app.model.repository.VideoRemoteRepository;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.presenter.CommentsPresenter;
import com.ixdenex.android.app.presenter.CommentsPresenter.CommentsView;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.app.view.adapter.CommentsAdapter;
import com.ixdenex.android.app.view.listener.CommentMenuListener;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.util.KeyboardUtil;
import com.ixdenex.android.util.AppPreferences;
import com.ixdenex.android.view.ui.profile.ProfileActivity_;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentsActivity extends BaseViewActivity implements AbsListView.OnScrollListener, CommentsView,
        CommentsAdapter.CommentAdapterListener {
    /**
     * Created in initPresenter; every user action and the load-more header route through it.
     */
    public CommentsPresenter presenter;
    /**
     * Created in initCommentList. Its count is used for the back result, the temporary comment id
     * and the empty-label checks.
     */
    public CommentsAdapter adapter;

    @Bind(R.id.list_comments)
    public LMSimpleListView commentsList;

    @Bind(R.id.panel_write_comment)
    public View writeCommentPanel;

    @Bind(R.id.field_comment)
    public EditText commentField;

    @Bind(R.id.label_empty)
    public View emptyLabel;

    @Bind(R.id.panel_connectivity_error)
    public View connectivityErrorPanel;

    /**
     * Inflated once in initCommentList with no parent; showComments adds it to the list as a
     * header or removes it.
     */
    public View loadMoreHeader;
    /**
     * Holds the most recently shown comment or retry menu, so removeComment and
     * dismissCommentDialogs can close it.
     */
    public PopupMenu popupMenu;
    /**
     * Last loading dialog from showLoadingDialog. Most callbacks only dismiss it; restartLoading
     * also resets it to null.
     */
    public ProgressDialog progressDialog;

    public View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadMore();
        }
    };

    /**
     * Left empty; the load-more header is driven by the canLoadMore flag in showComments instead.
     */
    @Override
    public void onLoadMoreChanged(boolean isLoadMoreEnabled) {}

    /**
     * Initializes the views that are part of the activity.
     */
    @Override
    public void initViews() {
        // The layout must be set before binding, because bind looks the ids up in the inflated
        // content.
        setContentView(R.layout.screen_comments);
        ButterKnife.bind(this);
    }

    /**
     * Initializes the presenter of the activity and attaches it to the
     * parent activity.
     */
    @Override
    public void initPresenter() {
        LocalPreferences preferences = new LocalPreferences(AppPreferences.getInstance());

        ActivityContext activityContext = new ActivityContext(this);
        UserMapper userMapper = new UserMapper();
        ApiClient apiClient = ApiClient.getInstance();
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        // The same extra is read again in onBackClicked to return the video id.
        Video video = (Video) getIntent().getSerializableExtra("video");
        CommentLocalRepository localRepository = new CommentLocalRepository(preferences);
        CommentSyncRepository syncRepository = new CommentSyncRepository(activityContext, userMapper);
        UserRemoteRepository remoteUserRepository = new UserRemoteRepository(apiClient);
        CommentRemoteRepository remoteCommentRepository = new CommentRemoteRepository(apiClient);
        VideoRemoteRepository remoteVideoRepository = new VideoRemoteRepository(apiClient);
        AnalyticsTracker analyticsTracker = new AnalyticsTracker(this, mainThreadHandler);

        EventBus bus = EventBus.getDefault();
        // Registers for the @Subscribe method handleCommentUpdateEvent; onDestroy unregisters it.
        bus.register(this);

        presenter = new CommentsPresenter(video, localRepository, syncRepository, remoteUserRepository,
                remoteCommentRepository, remoteVideoRepository, analyticsTracker, bus);
        // The presenter gets this activity as its CommentsView, then is handed to the base
        // activity.
        presenter.attachView(this);
        attachPresenter(presenter);
    }

    /**
     * Initializes the comment list and its listener.
     */
    @Override
    public void initCommentList() {
        ImageLoader imageLoader = new ImageLoader(this);

        adapter = new CommentsAdapter();
        adapter.setListener(this);
        adapter.setImageLoader(imageLoader);

        commentsList.setHasLoadMore(false);
        commentsList.setAdapter(adapter);
        commentsList.setOnScrollListener(this);
        // Inflating with a null root keeps the header detached until showComments decides whether
        // to show it.
        loadMoreHeader = getLayoutInflater().inflate(R.layout.header_more_comment, null);
        loadMoreHeader.setOnClickListener(loadMoreClickListener);
    }

    /**
     * Event listener when a back button is clicked.
     */
    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        KeyboardUtil.hideKeyboard(commentField);

        // Return comment count and the video ID back to the calling activity
        Bundle bundle = new Bundle();
        // The result reports the adapter's current count as "comment_count", together with the
        // video's id under "video_id".
        bundle.putInt("comment_count", adapter.getCount());
        bundle.putSerializable("video_id", ((Video) getIntent().getSerializableExtra("video")).id);
        presenter.closeWithResult(bundle);
    }

    /**
     * Event listener when back button is clicked.
     */
    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the back icon, so the caller always gets the result
        // bundle; the presenter closes the screen instead of super.onBackPressed.
        onBackClicked();
    }

    /**
     * Event listener when a submit button is clicked.
     */
    @OnClick(R.id.action_submit_comment)
    public void onSubmitCommentClicked() {
        // Compose comment and hide keyboard
        final String content = commentField.getText().toString();
        // Empty text is ignored; whitespace-only text is not empty and is still posted.
        if (!TextUtils.isEmpty(content)) {
            commentField.setText(null);
            KeyboardUtil.hideKeyboard(commentField);

            // Start posting comment
            String tempId = String.valueOf(adapter.getCount() + 1) + "-" + content;
            presenter.postComment(tempId, content);
        }
    }

    /**
     * Event listener when refresh button is clicked.
     */
    @OnClick(R.id.action_refresh)
    public void onActionRefreshClicked() {
        presenter.refresh();
    }

    /**
     * Event listener when an action from the comment field is received.
     *
     * @param actionId the action dispatched.
     * @param event the {@link KeyEvent} action dispatched by the field.
     * @return true if the action was handled.
     */
    @OnEditorAction(R.id.field_comment)
    public boolean onCommentFieldActionReceived(int actionId, KeyEvent event) {
        // Only the Go action submits. Other actions return false, so the field applies its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onSubmitCommentClicked();
            return true;
        }
        return false;
    }

    /**
     * Handles event when comment is updated.
     *
     * @param event the data for the comment event.
     */
    @Subscribe
    public void handleCommentUpdateEvent(CommentUpdateEvent event) {
        // Null events are ignored. The list is only refreshed when the adapter reports that a POST
        // or DELETE changed it; other types leave handled false.
        if (event != null) {
            boolean handled = false;
            switch (event.type) {
                case POST:
                    handled = adapter.applyPostedComment(event.comment);
                    break;
                case DELETE:
                    handled = adapter.applyDeletedComment(event.comment);
                    break;
            }
            if (handled) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down so its window is not left
        // attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard hides as soon as the user starts dragging the list.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            KeyboardUtil.hideKeyboard(commentField);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onCommentAuthorClicked(View view, Comment comment) {
        // Author and avatar taps both open the same user's profile through the presenter.
        presenter.openUserProfile(comment.user);
    }

    @Override
    public void onCommentAvatarClicked(View view, Comment comment) {
        presenter.openUserProfile(comment.user);
    }

    @Override
    public void addComment(Comment comment) {
        // A new comment hides both the empty label and the error panel. The list then scrolls to
        // the last row: with 3 comments after adding, that is position 2.
        emptyLabel.setVisibility(View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);
        adapter.addComment(comment);
        adapter.notifyDataSetChanged();
        commentsList.smoothScrollToPosition(adapter.getCount() - 1);
    }

    @Override
    public void showNewComment(Comment comment) {
        // The entry is updated in place and the list scrolls to wherever the adapter now places
        // it. showPostedComment below does the same.
        adapter.updateComment(comment);
        adapter.notifyDataSetChanged();

        int newPosition = adapter.getCommentPosition(comment);
        commentsList.smoothScrollToPosition(newPosition);
    }

    @Override
    public void showPostedComment(Comment comment) {
        adapter.updateComment(comment);
        adapter.notifyDataSetChanged();

        int newPosition = adapter.getCommentPosition(comment);
        commentsList.smoothScrollToPosition(newPosition);
    }

    @Override
    public void removeComment(Comment comment) {
        // Clears any delete loading dialog and open menu, then shows the empty label if that was
        // the last comment.
        if (this.progressDialog != null) {
            progressDialog.dismiss();
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        adapter.removeComment(comment);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCommentMenu(View view, Comment comment) {
        // Only one menu is kept; any open one is closed before the new one replaces it.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.comment_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new CommentMenuListener(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled;
                switch (menuItem.getItemId()) {
                    case R.id.comment_action_cancel:
                        handled = true;
                        break;
                    case R.id.comment_action_delete:
                        // CommentMenuListener returns the comment given to its constructor. Delete
                        // shows the loading dialog first; removeComment or dismissCommentDialogs
                        // later closes it.
                        Comment comment = (Comment) getComment();
                        showLoadingDialog();
                        presenter.deleteComment(comment);
                        handled = true;
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
            @Override
            public void onDismiss(PopupMenu menu) {}
        });
        popupMenu.show();
    }

    @Override
    public void showRetryMenu(View view, Comment comment) {
        // The old menu is closed, then the field is replaced by the new retry menu.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        PopupMenu retryMenu = new PopupMenu(this, view);
        popupMenu = retryMenu;
        MenuInflater inflater = retryMenu.getMenuInflater();
        inflater.inflate(R.menu.comment_retry_action_menu, retryMenu.getMenu());
        retryMenu.setOnMenuItemClickListener(new CommentMenuListener(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Comment mComment = (Comment) getComment();
                boolean handled;

                switch (menuItem.getItemId()) {
                    case R.id.comment_retry_action_cancel:
                        handled = true;
                        break;
                    case R.id.comment_retry_action_discard:
                        // Remove the failed comment
                        adapter.removeComment(mComment);
                        adapter.notifyDataSetChanged();

                        if (adapter.getCount() == 0) {
                            emptyLabel.setVisibility(View.VISIBLE);
                        }
                        handled = true;
                        break;
                    case R.id.comment_retry_action_retry:
                        // Retry removes the failed entry from the adapter and hands it to the
                        // presenter to post again.
                        adapter.removeComment(mComment);
                        presenter.retryComment(mComment);
                        handled = true;
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }

            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        retryMenu.show();
    }

    @Override
    public void setWriteCommentPanelVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the list takes over the panel's space.
        writeCommentPanel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showComments(List<Comment> comments, boolean shouldRefresh, boolean canLoadMore) {
        // Hide loading
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // With shouldRefresh the old comments are cleared before the new ones are added; otherwise
        // the new ones are appended, as for a load-more page.
        if (shouldRefresh) {
            adapter.clearComments();
        }
        // Set load more state
        if (canLoadMore) {
            // Removing before adding keeps the header from being attached twice when several pages
            // allow loading more.
            commentsList.removeHeaderView(loadMoreHeader);
            commentsList.addHeaderView(loadMoreHeader);
        } else {
            commentsList.removeHeaderView(loadMoreHeader);
        }
        // Set view results
        adapter.addComments(comments);
        adapter.notifyDataSetChanged();
        // The empty label reflects the total after appending, so an empty page after earlier pages
        // still leaves it hidden.
        emptyLabel.setVisibility((adapter.getCount() == 0) ? View.VISIBLE : View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);
    }

    @Override
    public void restartLoading() {
        // Any current dialog is closed and dropped before a new one is shown, so two loading
        // dialogs never stack.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        showLoadingDialog();
    }

    @Override
    public void showConnectivityError(boolean isPresented, Throwable error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Loading stops either way; the error panel shows or hides according to isPresented.
        connectivityErrorPanel.setVisibility(isPresented ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissCommentDialogs(Comment comment) {
        // Hide loading
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    /**
     * Open a profile.
     *
     * @param user the user info.
     */
    @Override
    public void openProfile(User user, boolean isMyProfile) {
        // A null user does nothing. Display mode is 1 for the user's own profile and 2 for anyone
        // else's, and "Comments" is passed as the source.
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_info", new UserMapper().map(user));
            bundle.putInt("profile_display_mode", isMyProfile ? 1 : 2);
            bundle.putString("source", "Comments");
            presenter.navigateTo(ProfileActivity_.class, bundle);
        }
    }

    /**
     * Shows a busy loading dialog that cannot be cancelled.
     */
    protected void showLoadingDialog() {
        // Indeterminate, non-cancelable dialog with no title or message. The transparent window
        // background and the custom content view replace the default look.
        progressDialog = ProgressDialog.show(this, null, null, true, false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.dialog_loading);
    }
}
