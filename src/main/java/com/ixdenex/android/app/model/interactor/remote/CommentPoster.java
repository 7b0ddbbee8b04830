/*
 * Posts a new comment's text on a video and hands back the backend's copy, mapped with
 * CommentFetcher's toComment. Like the other comment requests, it checks the connection first and
 * reports every outcome through one callback.
 */
package com.ixdenex.android.app.model.interactor.remote;

import com.google.gson.JsonObject;
import com.ixdenex.android.api.domain.pojo.ACComment;
import com.ixdenex.android.app.model.network.manager.NetworkManager;
import com.ixdenex.android.app.model.pojo.Comment;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts a comment on a video; the backend answers with the comment as it keeps it. */
public class CommentPoster extends CommentFetcher {

    public interface PostCallback {
        void onPosted(Comment posted);

        void onError(Throwable error);
    }

    public CommentPoster(NetworkManager networkManager) {
        super(networkManager);
    }

    /**
     * Exactly one of onPosted or onError is called, unless the request never completes.
     */
    public void post(String videoId, String text, final PostCallback callback) {
        // When offline, onError gets an IOException at once and no comment is sent.
        if (!networkManager.isConnected()) {
            callback.onError(new IOException("No connection"));
            return;
        }
        JsonObject body = new JsonObject();
        // The request body is a JSON object with a single "text" field, e.g. {"text":"nice"}.
        body.addProperty("text", text);
        api().postComment(videoId, body).enqueue(new Callback<ACComment>() {
            @Override
            public void onResponse(Call<ACComment> call, Response<ACComment> response) {
                // Success also needs a body, since toComment maps that body into the Comment that
                // onPosted receives.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onPosted(toComment(response.body()));
                } else {
                    // A failed status, or a success without a body, gives an IOException with the
                    // status, e.g. "HTTP 400".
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
