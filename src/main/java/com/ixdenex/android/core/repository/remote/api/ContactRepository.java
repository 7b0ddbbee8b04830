package com.ixdenex.android.core.repository.remote.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.ChallengeEntryService;
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo;
import com.ixdenex.android.api.domain.pojo.ACIxdenexPrivacyInfo;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.domain.error.NoConnectionException;
import com.ixdenex.android.domain.error.ServerProblemException;
import com.ixdenex.android.network.client.NetworkClient;

import java.util.Map;

import api.endpoints.ReportApi;
import app.callback.BoundResponseHandler;
import app.network2.ServiceModule;
import app.ixdenex.remote.IxdenexInfoApi;
import retrofit2.Call;
import retrofit2.Response;
import video.api.VideoActionApi;

/**
 * The older screens' repository of one video and what a user does to it (load, like, unlike,
 * privacy, report, delete), over the app's API services.
 */
public class ContactRepository {

    /** The answer of one call; a failure comes as an error code. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(int errorCode);
    }

    /** The error code of a call the server refuses to a signed-out user. */
    public static final int NOT_LOGGED_IN = 521;

    private static ContactRepository instance;

    public static synchronized ContactRepository getInstance() {
        if (instance == null) {
            instance = new ContactRepository();
        }
        return instance;
    }

    private final Gson gson = ServiceModule.ServiceProviders.provideGson();

    private static <T> T api(Class<T> type) {
        Context context = Ixdenex.getContext();
        return ServiceFactory.createService(context, type);
    }

    /** The video in the older model (the server's JSON of it read as a Video, as the app's network layer reads it). */
    public void getIxdenex(String id, final Callback<Video> callback) {
        api(IxdenexInfoApi.class).fetchIxdenex(id).enqueue(new Answer<ACIxdenexInfo>(callback) {
            @Override
            Object result(ACIxdenexInfo body) {
                return gson.fromJson(gson.toJsonTree(body), Video.class);
            }
        });
    }

    public void like(String id, Callback<Void> callback) {
        api(VideoActionApi.class).like(id).enqueue(new Answer<>(callback));
    }

    public void unlike(String id, Callback<Void> callback) {
        api(VideoActionApi.class).unlike(id).enqueue(new Answer<>(callback));
    }

    public void setPrivacy(String id, boolean isPrivate, Callback<Void> callback) {
        api(IxdenexInfoApi.class).postPrivacy(id, new ACIxdenexPrivacyInfo(id, isPrivate)).enqueue(new Answer<>(callback));
    }

    public void delete(String id, Callback<Void> callback) {
        api(ChallengeEntryService.class).deleteEntry(id).enqueue(new Answer<JsonObject>(callback));
    }

    public void report(String id, String reason, final Callback<Void> callback) {
        NetworkClient.getInstance().api(ReportApi.class).submitReport("ixdenex", id, reason, null,
                new BoundResponseHandler<String>(null) {
                    @Override
                    public void onSuccess(int statusCode, String response, Map<String, String> headers) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                        callback.onError(errorCode(statusCode));
                    }
                });
    }

    private static int errorCode(int status) {
        return status == 401 || status == 403 ? NOT_LOGGED_IN : ServerProblemException.INSTANCE.getCode();
    }

    /** Hands a call's answer to the callback: the result of a success, else the error code. */
    private static class Answer<B> implements retrofit2.Callback<B> {
        private final Callback callback;

        Answer(Callback<?> callback) {
            this.callback = callback;
        }

        Object result(B body) {
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Call<B> call, Response<B> response) {
            if (response.isSuccessful()) {
                callback.onSuccess(result(response.body()));
            } else {
                callback.onError(errorCode(response.code()));
            }
        }

        @Override
        public void onFailure(Call<B> call, Throwable t) {
            callback.onError(NoConnectionException.INSTANCE.getCode());
        }
    }
}
