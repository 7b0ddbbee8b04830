/*
 * Builds a Retrofit call for either the user's first page or a server-given next url, runs it
 * asynchronously, and converts each returned info object to a Video before calling back. On
 * success the caller gets the videos and the next url, which it passes back in to fetch the
 * following page; every failure collapses into one of three codes.
 */
package com.ixdenex.android.core.domain.video.usecase.load;

import com.google.gson.Gson;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.api.domain.pojo.response.ACIxdenexListResponse;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.core.data.prefs.FeedPrefsDataSource;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import app.network2.ServiceModule;
import motiflist.MotifListApi;
import retrofit2.Call;
import retrofit2.Response;

/**
 * One page of a user's videos (feed/user/{username}/lomotifs/, then the next url the server
 * returns). A failure is reported as 256 (no connection), 257 (timeout) or 258 (server error).
 */
public class GetUserFeedUseCase {

    public interface Callback {
        void onLoaded(List<Video> videos, String nextUrl);

        void onFailed(int errorType);
    }

    private final FeedPrefsDataSource prefs;
    // The app's network Gson (it leaves out the fields only the app fills).
    private final Gson gson = ServiceModule.ServiceProviders.provideGson();

    public GetUserFeedUseCase(FeedPrefsDataSource prefs) {
        this.prefs = prefs;
    }

    /** nextUrl null: the first page. */
    public void execute(String username, String nextUrl, final Callback callback) {
        // A new service is created on each call from the application context.
        MotifListApi api = ServiceFactory.createService(Ixdenex.getContext(), MotifListApi.class);
        // A non-null nextUrl wins over the username, which is then ignored.
        Call<ACIxdenexListResponse> call = nextUrl != null ? api.getLomotifsByUrl(nextUrl) : api.getUserLomotifs(username);
        call.enqueue(new retrofit2.Callback<ACIxdenexListResponse>() {
            @Override
            public void onResponse(Call<ACIxdenexListResponse> call, Response<ACIxdenexListResponse> response) {
                ACIxdenexListResponse body = response.body();
                // An HTTP error status and an empty body both count as a server error, 258.
                if (!response.isSuccessful() || body == null) {
                    callback.onFailed(258);
                    return;
                }
                List<Video> videos = new ArrayList<>();
                // A null list yields an empty page rather than a failure.
                if (body.getIxdenexList() != null) {
                    for (ACIxdenexInfo info : body.getIxdenexList()) {
                        // Both models carry the server's field names.
                        videos.add(gson.fromJson(gson.toJsonTree(info), Video.class));
                    }
                }
                // The server's next value is passed on as it is, null included.
                callback.onLoaded(videos, body.getNext());
            }

            @Override
            public void onFailure(Call<ACIxdenexListResponse> call, Throwable t) {
                // The timeout check must come first because SocketTimeoutException is itself an
                // IOException; any other throwable maps to 258.
                callback.onFailed(t instanceof SocketTimeoutException ? 257 : t instanceof IOException ? 256 : 258);
            }
        });
    }
}
