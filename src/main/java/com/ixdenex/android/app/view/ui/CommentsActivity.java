/*
 * Shows the comment thread of one video, taking the Video from the intent extra "video". initViews
 * builds a CommentPresenter from network, cache and callback helpers, and initData builds the
 * CommentAdapter and list. The presenter then drives the screen through the CommentView methods
 * here, such as showComments, addComment and showConnectivityError, while clicks, keyboard actions
 * and menu choices go back to the presenter. Bus events keep the adapter in step with comments
 * posted or deleted elsewhere. Two fields hold shared UI state: progressDialog2, the blocking
 * loading dialog, and popupMenu, the one comment menu that may be open.
 */
package com.ixdenex.android.app.view.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.CommentPresenter;
import com.ixdenex.android.app.event.CommentUpdateEvent;
import com.ixdenex.android.app.model.mapper.UserInfoMapper;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.data.NotificationRepository;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.interactor.remote.CommentDeleter;
import com.ixdenex.android.app.model.interactor.remote.CommentFetcher;
import com.ixdenex.android.app.model.interactor.account.CommentInteractor;
import com.ixdenex.android.app.model.interactor.remote.CommentPoster;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.view.BaseViewActivity;
import com.ixdenex.android.app.view.adapter.CommentAdapter;
import com.ixdenex.android.app.view.listener.CommentMenuItemListener;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.util.AppHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.widget.LMSimpleListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Scroll callbacks only hide the keyboard; the presenter's view callbacks and the adapter's row
 * callbacks are the real entry points.
 */
@ScreenLayout(layout = R.layout.screen_comments)
public class CommentsActivity extends BaseViewActivity implements AbsListView.OnScrollListener, CommentPresenter.CommentView, CommentAdapter.CommentAdapterListener {
    @BindView(R.id.list_comments)
    public LMSimpleListView commentsList;
    @BindView(R.id.panel_write_comment)
    public View writeCommentPanel;
    @BindView(R.id.field_comment)
    public EditText commentField;
    @BindView(R.id.label_empty)
    public View emptyLabel;
    @BindView(R.id.panel_connectivity_error)
    public View connectivityErrorPanel;
    /**
     * Inflated in initData but not bound from the layout; showComments attaches it as a list
     * header only while more pages exist.
     */
    public View loadMoreHeader;

    /**
     * Created in initViews; every user action below is forwarded to it rather than handled here.
     */
    public CommentPresenter presenter;
    /**
     * Created in initData. Its count drives the empty label, the key built for a new comment and
     * the comment_count returned on back.
     */
    public CommentAdapter adapter;


    //Dialogs
    public ProgressDialog progressDialog2;
    /**
     * At most one popup is kept: showCommentMenu and showRetryMenu dismiss the previous one before
     * creating a new one.
     */
    public PopupMenu popupMenu;

    /**
     * Builds the presenter and its collaborators. This instance is registered on the bus here and
     * unregistered in onDestroy, so keep those two calls paired if either moves.
     */
    @Override
    public void initViews() {
        //Presenter
        NotificationRepository cache = new NotificationRepository(AppHelper.getInstance());
        AppContext contextView = new AppContext(this);
        UserInfoMapper userInfoMapper = new UserInfoMapper();
        NetworkManager networkManager = NetworkManager.getInstance();
        Handler uiHandler = new Handler(Looper.getMainLooper());
        // The same extra is read again and dereferenced in onBackClicked, so the screen must be
        // started with a Video under "video".
        Video video= (Video) getIntent().getSerializableExtra("video");

        ApiRequestHandler requestHandler = new ApiRequestHandler(cache);

        CommentInteractor interactor = new CommentInteractor(contextView, userInfoMapper);
        CommentPoster commentPoster = new CommentPoster(networkManager);
        CommentDeleter commentDeleter = new CommentDeleter(networkManager);
        CommentFetcher commentFetcher = new CommentFetcher(networkManager);

        SocialCallbackHandler callbackManager = new SocialCallbackHandler(CommentsActivity.this, uiHandler);

        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);

        presenter = new CommentPresenter(video, requestHandler, interactor, commentPoster, commentDeleter, commentFetcher, callbackManager, eventBus);
        presenter.setView(this);

        attach(presenter);
    }

    @Override
    public void initData() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check before clearing
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImageLoader imageLoader = new ImageLoader(this);

        adapter = new CommentAdapter();
        adapter.setListener(this);
        adapter.setImageLoader(imageLoader);

        // The list's own load-more is off; older comments are requested through the header's click
        // listener instead.
        commentsList.setHasLoadMore(false);
        commentsList.setAdapter(adapter);
        commentsList.setOnScrollListener(this);

        // Inflated with a null parent, so it is not shown until showComments adds it as a header.
        loadMoreHeader = getLayoutInflater().inflate(R.layout.header_more_comment, null);
        loadMoreHeader.setOnClickListener(loadMoreClickListener);
    }

    @Subscribe
    public void handleCommentUpdateEvent(CommentUpdateEvent event) {
        if (event != null) {
            switch (event.action) {
                case POST:
                    boolean isUpdated = adapter.updateIfPresent(event.comment);
                    if (isUpdated) adapter.notifyDataSetChanged();
                    break;
                case DELETE:
                    boolean isRemoved = adapter.removeIfPresent(event.comment);
                    if (isRemoved) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away keeps the dialog from outliving its window.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven drag hides the keyboard; flings and programmatic scrolls leave it
        // open.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            ErrorMessages.hideKeyboard(commentField);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //No Implementation
    }

    @OnClick(R.id.action_submit_comment)
    public void onSubmitCommentClicked() {
        String comment = commentField.getText().toString();
        // Only a zero-length text is skipped, so text made only of spaces is still posted.
        if (!TextUtils.isEmpty(comment)) {
            commentField.setText(null);
            ErrorMessages.hideKeyboard(commentField);
            // The first argument joins the next position and the text: with 4 rows and text "nice"
            // it is "5-nice". The field is cleared first so the text cannot be sent twice.
            presenter.postComment(String.valueOf(adapter.getCount() + 1) + "-" + comment, comment);
        }
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        ErrorMessages.hideKeyboard(commentField);
        // The result carries the current row count and the video id; presenter.goBack decides how
        // they are delivered.
        Bundle result = new Bundle();
        result.putInt("comment_count", adapter.getCount());
        result.putSerializable("video_id", ((Video) getIntent().getSerializableExtra("video")).id);
        presenter.goBack(result);
    }

    /**
     * Asks for the next page, which arrives through showComments with shouldClear false.
     */
    public View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadMore();
        }
    };

    @OnEditorAction(R.id.field_comment)
    public boolean onCommentFieldActionReceived(int actionId, KeyEvent event) {
        // Only the GO action submits; returning false for the rest leaves them to the field's
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onSubmitCommentClicked();

            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through onBackClicked so the result bundle is built either
        // way.
        onBackClicked();
    }

    @Override
    public void setWriteCommentPanelVisible(boolean visible) {
        writeCommentPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showComments(List<Comment> comments, boolean shouldClear, boolean hasLoadMore) {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }

        if (shouldClear) adapter.clear();

        if (hasLoadMore) {
            // Removing before adding keeps the header from being attached twice when consecutive
            // pages all report more.
            commentsList.removeHeaderView(loadMoreHeader);
            commentsList.addHeaderView(loadMoreHeader);
        } else {
            commentsList.removeHeaderView(loadMoreHeader);
        }

        adapter.addAll(comments);
        adapter.notifyDataSetChanged();

        emptyLabel.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);
    }

    @Override
    public void setRefreshing(boolean shouldBeRefreshing) {

    }

    @Override
    public void addComment(Comment c) {
        emptyLabel.setVisibility(View.GONE);
        connectivityErrorPanel.setVisibility(View.GONE);
        adapter.insertComment(c);
        adapter.notifyDataSetChanged();
        commentsList.smoothScrollToPosition(adapter.getCount() - 1);
    }

    @Override
    public void openProfile(User user, boolean isSelf) {
        if (user != null) {
            Bundle data = new Bundle();
            data.putSerializable("user_info", new UserInfoMapper().map(user));
            data.putInt("profile_display_mode", isSelf ? 1 : 2);
            data.putString("source", "Comments");

            presenter.navigateTo(ProfileActivity_.class, data);
        }
    }

    @Override
    public void showConnectivityError(boolean shouldBeShown, Throwable throwable) {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        connectivityErrorPanel.setVisibility(shouldBeShown ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-cancelable and indeterminate, with a transparent window and the dialog_loading layout
     * set after show() so it replaces the default progress view.
     */
    protected void showLoading() {
        progressDialog2 = ProgressDialog.show(this, null, null, true, false);
        progressDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog2.setCancelable(false);
        progressDialog2.setContentView(R.layout.dialog_loading);
    }

    @Override
    public void hideLoading() {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
            progressDialog2 = null;
        }
        showLoading();
    }

    @OnClick(R.id.action_refresh)
    public void onActionRefreshClicked() {
        presenter.refresh();
    }

    @Override
    public void onCommentUserClicked(View view, Comment comment) {
        presenter.openUserProfile(comment.user);
    }

    @Override
    public void onCommentAvatarClicked(View view, Comment comment) {
        presenter.openUserProfile(comment.user);
    }

    @Override
    public void showCommentMenu(View anchor, final Comment comment) {
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }

        popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.comment_action_menu, popupMenu.getMenu());
        // The comment is passed to the listener and read back with getComment() when an item is
        // chosen.
        popupMenu.setOnMenuItemClickListener(new CommentMenuItemListener(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean performed = false;

                switch (item.getItemId()) {
                    case R.id.comment_action_delete:
                        performed = true;

                        Comment c = (Comment) getComment();

                        // The dialog stays up until a view method that dismisses progressDialog2,
                        // such as discardComment or dismissCommentDialogs, is called.
                        showLoading();
                        presenter.deleteComment(c);

                    case R.id.comment_action_cancel:
                        performed = true;
                        break;

                }
                return performed;
            }

            @Override
            public void onDismiss(PopupMenu menu) {
                //No Implementation
            }
        });
        popupMenu.show();
    }

    @Override
    public void removeCommentAndScroll(Comment comment) {
        adapter.replaceComment(comment);
        adapter.notifyDataSetChanged();
        commentsList.smoothScrollToPosition(adapter.getPosition(comment));
    }

    @Override
    public void removeComment(Comment comment) {
        adapter.replaceComment(comment);
        adapter.notifyDataSetChanged();
        commentsList.smoothScrollToPosition(adapter.getPosition(comment));
    }

    @Override
    public void showRetryMenu(View anchor, final Comment comment) {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }

        popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.comment_retry_action_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new CommentMenuItemListener(comment) {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This local comment is the one stored in the listener and shadows the method
                // parameter.
                Comment comment = (Comment) getComment();
                boolean performed = false;
                switch (item.getItemId()) {
                    case R.id.comment_retry_action_retry:
                        performed = true;
                        // The row is removed without a redraw here; the list refreshes on the next
                        // notifyDataSetChanged, such as the one in addComment.
                        adapter.removeComment(comment);
                        presenter.retryComment(comment);
                        break;
                    case R.id.comment_retry_action_discard:
                        performed = true;

                        adapter.removeComment(comment);
                        adapter.notifyDataSetChanged();

                        // Discarding the last row brings back the empty label, matching
                        // discardComment.
                        if (adapter.getCount() == 0) {
                            emptyLabel.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.comment_retry_action_cancel:
                        performed = true;

                        break;
                }

                return performed;
            }

            @Override
            public void onDismiss(PopupMenu menu) {
                //No Implementation
            }
        });
        popupMenu.show();
    }

    @Override
    public void discardComment(Comment comment) {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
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
    public void dismissCommentDialogs(Comment comment) {
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
