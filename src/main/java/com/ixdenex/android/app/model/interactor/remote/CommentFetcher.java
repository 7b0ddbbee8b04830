/*
 * Loads a video's comments, either the first page by video id or a later page by the URL the
 * backend gave. Both paths share request, which checks the connection, enqueues the call and maps
 * each backend comment to a Comment with its author. CommentDeleter and CommentPoster extend this
 * class for its api(), its connection check and toComment.
 */
package com.ixdenex.android.app.model.interactor.remote;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.pojo.ACComment;
import com.ixdenex.android.api.domain.pojo.ACUser;
import com.ixdenex.android.api.domain.pojo.CommentResult;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.model.pojo.Comment;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import comment.CommentApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Loads a video's comments from the backend, a page at a time. */
public class CommentFetcher {

    public interface FetchCallback {
        /**
         * nextPage is the backend's next value, passed on unchanged; it can be handed to
         * fetchPage.
         */
        void onFetched(List<Comment> comments, String nextPage);

        void onError(Throwable error);
    }

    /**
     * Package-visible so that the subclasses can make the same connection check before their own
     * calls.
     */
    final NetworkManager networkManager;

    public CommentFetcher(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void fetch(String videoId, FetchCallback callback) {
        request(api().getComments(videoId), callback);
    }

    public void fetchPage(String pageUrl, FetchCallback callback) {
        request(api().getCommentsByUrl(pageUrl), callback);
    }

    /**
     * Creates the comment service through DependencyResolver on each call, using the application
     * context.
     */
    CommentApi api() {
        return DependencyResolver.createService(Ixdenex.getContext(), CommentApi.class);
    }

    /**
     * When offline, the call is never enqueued and onError gets an IOException at once.
     */
    private void request(Call<CommentResult> call, final FetchCallback callback) {
        if (!networkManager.isConnected()) {
            callback.onError(new IOException("No connection"));
            return;
        }
        call.enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                CommentResult result = response.body();
                // A failed status or a missing body both give an IOException naming the status,
                // e.g. "HTTP 500".
                if (!response.isSuccessful() || result == null) {
                    callback.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                List<Comment> comments = new ArrayList<>();
                // A page without a comment list is delivered as an empty list together with its
                // next value.
                if (result.comments != null) {
                    for (ACComment c : result.comments) comments.add(toComment(c));
                }
                callback.onFetched(comments, result.next);
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Static and package-visible so that CommentPoster maps the comment it posted the same way;
     * the author is copied into a new User with id, name, username and image.
     */
    static Comment toComment(ACComment source) {
        Comment comment = new Comment();
        comment.id = source.getId();
        comment.subcommentId = source.getSubcommentId();
        comment.objectType = source.getObjectType();
        comment.objectId = source.getObjectId();
        comment.text = source.getText();
        comment.originalText = source.getOriginalText();
        comment.created = source.getCreated();
        comment.subcommentsCount = source.getSubcommentsCount();
        comment.likesCount = source.getLikesCount();
        comment.isLiked = source.isLiked();
        ACUser author = source.getUser();
        User user = new User();
        user.id = author.getId();
        user.name = author.getName();
        user.username = author.getUsername();
        user.image = author.getImage();
        comment.user = user;
        return comment;
    }
}
