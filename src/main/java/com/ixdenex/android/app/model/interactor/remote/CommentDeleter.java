/*
 * Deletes a comment of a video through the comment API inherited from CommentFetcher. It shares
 * that class's connection check and reports every outcome through a single callback.
 */
package com.ixdenex.android.app.model.interactor.remote;

import com.ixdenex.android.api.domain.pojo.ACComment;
import com.ixdenex.android.app.model.network.manager.NetworkManager;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Deletes a comment of a video. */
public class CommentDeleter extends CommentFetcher {

    public interface DeleteCallback {
        void onDeleted();

        void onError(Throwable error);
    }

    public CommentDeleter(NetworkManager networkManager) {
        super(networkManager);
    }

    /**
     * Exactly one of onDeleted or onError is called, unless the request never completes.
     */
    public void delete(String videoId, String commentId, final DeleteCallback callback) {
        // When offline, onError gets an IOException at once and nothing is sent.
        if (!networkManager.isConnected()) {
            callback.onError(new IOException("No connection"));
            return;
        }
        api().deleteComment(videoId, commentId).enqueue(new Callback<ACComment>() {
            @Override
            public void onResponse(Call<ACComment> call, Response<ACComment> response) {
                // Only the status decides success; the response body is not read, so an empty body
                // still counts as deleted.
                if (response.isSuccessful()) {
                    callback.onDeleted();
                } else {
                    // A failed status becomes an IOException whose message is the status, e.g.
                    // "HTTP 403".
                    callback.onError(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ACComment> call, Throwable error) {
                callback.onError(error);
            }
        });
    }
}
