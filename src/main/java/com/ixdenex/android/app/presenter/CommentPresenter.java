/*
 * Drives a video's comment list for a CommentView. setView shows the write panel according to
 * sign-in state and loads the first page, and loadMore follows the next-page token that the last
 * fetch left in nextPage. Each fetched comment is flagged deletable when its author is the
 * signed-in user. Posting and retrying share send, which adds the comment to the view flagged as
 * posting before the request. On the answer, send either hands the view the server's comment
 * carrying the same tempId or flags the local one failed. Successful posts and deletes are also
 * announced on the EventBus as CommentUpdateEvent.
 */
package com.ixdenex.android.app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdenex.android.app.event.CommentUpdateEvent;
import com.ixdenex.android.app.model.data.ApiRequestHandler;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.interactor.account.CommentInteractor;
import com.ixdenex.android.app.model.interactor.remote.CommentDeleter;
import com.ixdenex.android.app.model.interactor.remote.CommentFetcher;
import com.ixdenex.android.app.model.interactor.remote.CommentPoster;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.model.pojo.Video;
import com.ixdenex.android.app.util.UserAuth;
import com.ixdenex.android.app.view.LifecycleComponent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A video's comments: loads them a page at a time, posts (the comment shows at once, marked as
 * posting, and is marked failed when the post fails), deletes, and opens the authors' profiles.
 */
public class CommentPresenter implements LifecycleComponent {

    /**
     * Implemented by the screen; the presenter checks for a detached (null) view before each of
     * these calls.
     */
    public interface CommentView {
        void setWriteCommentPanelVisible(boolean visible);

        void showComments(List<Comment> comments, boolean shouldClear, boolean hasLoadMore);

        void setRefreshing(boolean shouldBeRefreshing);

        void addComment(Comment comment);

        void openProfile(User user, boolean isSelf);

        void showConnectivityError(boolean shouldBeShown, Throwable throwable);

        void hideLoading();

        void showCommentMenu(View anchor, Comment comment);

        void removeCommentAndScroll(Comment comment);

        void removeComment(Comment comment);

        void showRetryMenu(View anchor, Comment comment);

        void discardComment(Comment comment);

        void dismissCommentDialogs(Comment comment);
    }

    private final Video video;
    private final ApiRequestHandler requestHandler;
    private final CommentInteractor interactor;
    private final CommentPoster poster;
    private final CommentDeleter deleter;
    private final CommentFetcher fetcher;
    private final SocialCallbackHandler callbackHandler;
    private final EventBus eventBus;
    private CommentView view;
    /**
     * Token for the next page, as returned by the latest fetch; it is null before any fetch and
     * after a page that reported no more, and loadMore does nothing while it is null.
     */
    private String nextPage;

    public CommentPresenter(Video video, ApiRequestHandler requestHandler, CommentInteractor interactor,
                            CommentPoster poster, CommentDeleter deleter, CommentFetcher fetcher,
                            SocialCallbackHandler callbackHandler, EventBus eventBus) {
        this.video = video;
        this.requestHandler = requestHandler;
        this.interactor = interactor;
        this.poster = poster;
        this.deleter = deleter;
        this.fetcher = fetcher;
        this.callbackHandler = callbackHandler;
        this.eventBus = eventBus;
    }

    public void setView(CommentView view) {
        this.view = view;
        if (view == null) return;
        view.setWriteCommentPanelVisible(UserAuth.isLoggedIn());
        // The write panel's visibility is set before the first page is requested, so the panel
        // state does not wait for the network.
        refresh();
    }

    public void refresh() {
        if (view != null) view.hideLoading();
        fetcher.fetch(video.id, pageCallback(true));
    }

    public void loadMore() {
        if (nextPage == null) return;
        fetcher.fetchPage(nextPage, pageCallback(false));
    }

    /**
     * first is true only for refresh, so the view clears its list instead of appending. Both kinds
     * of page overwrite nextPage, which means a refresh also restarts paging.
     */
    private CommentFetcher.FetchCallback pageCallback(final boolean first) {
        return new CommentFetcher.FetchCallback() {
            @Override
            public void onFetched(List<Comment> comments, String next) {
                nextPage = next;
                markOwn(comments);
                // hasLoadMore comes from the token: a page whose next is null tells the view there
                // is nothing further to load.
                if (view != null) view.showComments(comments, first, next != null);
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) view.showConnectivityError(true, error);
            }
        };
    }

    private void markOwn(List<Comment> comments) {
        // When signed out, self is null and no comment becomes deletable; a comment without a user
        // is never deletable either.
        String self = UserAuth.isLoggedIn() ? UserAuth.getUserId() : null;
        for (Comment c : comments) {
            c.deletable = self != null && c.user != null && self.equals(c.user.id);
        }
    }

    /** tempId names the comment until the backend gives it its id. */
    public void postComment(String tempId, String text) {
        Comment comment = new Comment();
        comment.tempId = tempId;
        comment.text = text;
        comment.videoId = video.id;
        // The author is the signed-in user converted by the interactor's mapper, so the
        // placeholder shows the right name before the backend answers.
        comment.user = interactor.getMapper().map(UserAuth.getIxdenexUser());
        send(comment);
    }

    public void retryComment(Comment comment) {
        send(comment);
    }

    private void send(final Comment comment) {
        // Both flags are reset on every send, so a retried comment goes from failed back to
        // posting before the view adds it again.
        comment.posting = true;
        comment.failed = false;
        if (view != null) view.addComment(comment);
        poster.post(video.id, comment.text, new CommentPoster.PostCallback() {
            @Override
            public void onPosted(Comment posted) {
                // The server returns a new Comment object; copying the tempId lets the view match
                // it to the placeholder it added. Deletable is set without the markOwn check
                // because the signed-in user wrote it.
                posted.tempId = comment.tempId;
                posted.deletable = true;
                if (view != null) view.removeCommentAndScroll(posted);
                eventBus.post(new CommentUpdateEvent(CommentUpdateEvent.Action.POST, posted));
            }

            @Override
            public void onError(Throwable error) {
                // The local object keeps its text and tempId, so retryComment can send this same
                // comment again.
                comment.posting = false;
                comment.failed = true;
                if (view != null) view.removeComment(comment);
            }
        });
    }

    public void deleteComment(final Comment comment) {
        // On failure the comment stays in the list and only its open dialogs are dismissed; no
        // event is posted.
        deleter.delete(video.id, comment.id, new CommentDeleter.DeleteCallback() {
            @Override
            public void onDeleted() {
                if (view != null) view.discardComment(comment);
                eventBus.post(new CommentUpdateEvent(CommentUpdateEvent.Action.DELETE, comment));
            }

            @Override
            public void onError(Throwable error) {
                if (view != null) view.dismissCommentDialogs(comment);
            }
        });
    }

    public void openUserProfile(User user) {
        if (view == null || user == null) return;
        String self = UserAuth.isLoggedIn() ? UserAuth.getUserId() : null;
        // isSelf is true only when someone is signed in and their id equals the profile's id.
        view.openProfile(user, self != null && self.equals(user.id));
    }

    public void navigateTo(Class<?> screen, Bundle data) {
        callbackHandler.navigateTo(screen, data);
    }

    /** Closes the screen, handing the result to the one that opened it. */
    public void goBack(Bundle result) {
        // The result is set on the activity before navigating back, so the opening screen receives
        // the bundle with RESULT_OK.
        callbackHandler.getActivity().setResult(Activity.RESULT_OK, new Intent().putExtras(result));
        callbackHandler.navigateBack();
    }

    @Override
    public void onDestroy() {
        // Callbacks that arrive after this find view null and skip the UI, but the EventBus posts
        // still happen.
        view = null;
    }
}
