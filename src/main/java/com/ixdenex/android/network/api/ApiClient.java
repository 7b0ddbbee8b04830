package com.ixdenex.android.network.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.api.domain.pojo.ACAuthKey;
import com.ixdenex.android.domain.entity.social.user.MutableUser;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.util.thread.ThreadPools;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import com.google.gson.Gson;
import com.ixdenex.android.api.domain.pojo.ACPasswordResetReceipt;
import com.ixdenex.android.app.util.UserAuth;

import java.util.Locale;

import api.endpoints.AccountActionApi;
import api.endpoints.AuthApi;
import com.ixdenex.android.app.model.api.PushApi;
import api.endpoints.PasswordApi;
import api.endpoints.ProfileApi;
import api.endpoints.VideoUploadApi;
import api.endpoints.IxdenexFeedApi;
import api.endpoints.LikeListApi;
import api.endpoints.UserFollowListApi;
import com.ixdenex.android.api.domain.pojo.ACUser2;
import com.ixdenex.android.api.domain.pojo.PaginationResponse;
import com.ixdenex.android.api.domain.pojo.response.ACLikeListResponse;
import com.ixdenex.android.domain.entity.common.LoadableItemList;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo;
import com.ixdenex.android.api.domain.pojo.project.IxdenexProjectSignedUrl;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.domain.entity.social.user.UserProfilePicUploadUrl;
import app.callback.BoundResponseHandler;
import app.service2.ServiceLocatorKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import specs.ApiSpecsCatalog;
import retrofit2.Response;

/**
 * The older screens' client of the backend. Each call goes through the app's own API clients (the
 * ones the current screens use, signed in as the session's user) and answers its callback on the
 * main thread.
 */
public class ApiClient implements PushApi {

    private static final ApiClient INSTANCE = new ApiClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    private <T> T api(Class<T> type) {
        Context context = Ixdenex.getContext();
        return ServiceLocatorKt.fromContext(context, type);
    }

    /** Saves the user's name, about text, username and email; the session's user follows. */
    public void updateUser(final IxdenexUser user, final RequestCallback<IxdenexUser> callback) {
        MutableUser update = new MutableUser();
        update.setName(user.getName() == null ? "" : user.getName());
        update.setCaption(user.getCaption());
        update.setUsername(user.getUsername());
        update.setEmail(user.getEmail());
        update.setImage(user.getImageUrl());
        api(ProfileApi.class).updateUserInfo(update, new BoundResponseHandler<User>(null) {
            @Override
            public void onSuccess(int statusCode, User response, Map<String, String> headers) {
                UserSession.setUser(response);
                deliver(callback, user, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** Changes the signed-in user's password; the current one must be right. */
    public void changePassword(final String currentPassword, final String newPassword, final String repeatPassword,
                               final RequestCallback<ACAuthKey> callback) {
        execute(api(PasswordApi.class).changePasswordVerified(currentPassword, newPassword, repeatPassword), callback);
    }

    /** Answers true when nobody has the username. */
    public void checkUsername(final String username, final RequestCallback<Boolean> callback) {
        final Call<Void> call = api(AuthApi.class).checkUsernameAvailable(username);
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<Void> response = call.execute();
                    if (response.isSuccessful() || response.code() == 403) {
                        deliver(callback, response.isSuccessful(), Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, null);
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    /** Sends the reset mail to the address; an address the backend refuses fails with its status. */
    public void requestPasswordReset(String email, RequestCallback<ACPasswordResetReceipt> callback) {
        execute(api(PasswordApi.class).requestPasswordReset(email), callback);
    }

    /**
     * Registers an account and signs in as it (the session keeps the returned token). A refusal
     * carries the backend's error body as the failure's message (the fields it names).
     */
    public void register(final String username, final String email, final String password,
                         final RequestCallback<ACAuthKey> callback) {
        final Call<ACAuthKey> call = api(AuthApi.class).register(username, email, password,
                Locale.getDefault().getLanguage().toLowerCase(Locale.US));
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ACAuthKey> response = call.execute();
                    if (response.isSuccessful() && response.body() != null && response.body().getKey() != null) {
                        UserAuth.saveToken(response.body().getKey());
                        deliver(callback, response.body(), Collections.<String, String>emptyMap());
                    } else {
                        String body = response.errorBody() == null ? null : response.errorBody().string();
                        fail(callback, response.code(), 0, new IOException(body));
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    /** Logs in with a username or email and signs in as it (the session keeps the returned token). */
    public void login(final String username, final String password, final RequestCallback<ACAuthKey> callback) {
        final Call<ACAuthKey> call = api(AuthApi.class).login(username, password);
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ACAuthKey> response = call.execute();
                    if (response.isSuccessful() && response.body() != null && response.body().getKey() != null) {
                        UserAuth.saveToken(response.body().getKey());
                        deliver(callback, response.body(), Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, null);
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    /** A page (from 1) of the users whose username or name holds the keyword. */
    public void searchUsers(String keyword, int page, RequestCallback<JsonObject> callback) {
        call("GET", "user/search/" + android.net.Uri.encode(keyword) + "/?page=" + page, null, callback);
    }

    /** Follows (or, with follow false, unfollows) the user as the signed-in user. */
    public void follow(String username, boolean follow, RequestCallback<JsonObject> callback) {
        call(follow ? "POST" : "DELETE", "user/follow/" + android.net.Uri.encode(username) + "/", follow ? new JsonObject() : null, callback);
    }

    /** The users whose email is one of these addresses. */
    public void findUsersByEmail(java.util.List<String> emails, RequestCallback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.add("emails", new Gson().toJsonTree(emails));
        call("POST", "user/search/", body, callback);
    }

    /** Loads the signed-in user's profile into the session. */
    public void loadCurrentUser() {
        if (!UserAuth.isLoggedIn()) return;
        api(ProfileApi.class).getUser(null, new BoundResponseHandler<User>(null) {
            @Override
            public void onSuccess(int statusCode, User response, Map<String, String> headers) {
                if (response != null) UserSession.setUser(response);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
            }
        });
    }

    /** Sends the social metadata of this platform (the Leanplum "metaSocial" variables) for the user. */
    public void sendSocialMeta(final String platform, final Map<?, ?> meta, final RequestCallback<Object> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("platform", platform);
        body.add("meta", new Gson().toJsonTree(meta));
        call("POST", "user/social-meta/", body, new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                callback.onSuccess(meta, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                callback.onFailure(statusCode, errorCode, meta, error);
            }
        });
    }

    /** Links the network's access token to the signed-in user. */
    public void connectSocial(String network, String accessToken, RequestCallback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("access_token", accessToken);
        call("POST", "user/connect/" + network + "/", body, callback);
    }

    /** Removes the network's link from the signed-in user. */
    public void disconnectSocial(String network, RequestCallback<JsonObject> callback) {
        call("DELETE", "user/connect/" + network + "/", null, callback);
    }

    /** The network's link of the signed-in user: its access token, or a 404 when there is none. */
    public void getSocialConnection(String network, RequestCallback<JsonObject> callback) {
        call("GET", "user/connect/" + network + "/", null, callback);
    }

    /** Ends the session on the backend; the device forgets the token and the user either way. */
    public void logout(final RequestCallback<JsonObject> callback) {
        call("POST", "user/logout/", new JsonObject(), new RequestCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response, Map<String, String> headers) {
                forgetSession();
                callback.onSuccess(response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject response, Throwable error) {
                forgetSession();
                callback.onFailure(statusCode, errorCode, response, error);
            }
        });
    }

    private void forgetSession() {
        UserAuth.saveToken(null);
        UserAuth.setUser(null);
    }

    /** Registers the push token of this device (named appId, with the advertising id) for the user. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void updatePushToken(String appId, String token, String adid, final RequestCallback callback) {
        api(AccountActionApi.class).submitAccountAction(appId, token, adid, new BoundResponseHandler<Void>(null) {
            @Override
            public void onSuccess(int statusCode, Void response, Map<String, String> headers) {
                deliver(callback, null, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** The signed slots a new video's file and thumbnail are uploaded to (no clips). */
    public void requestVideoUploadUrls(RequestCallback<IxdenexProjectSignedUrl> callback) {
        execute(api(VideoUploadApi.class).requestProjectSignedUrl(0), callback);
    }

    /** Posts an uploaded video; the answer is the video as the backend saved it. */
    public void postVideo(Video video, RequestCallback<Video> callback) {
        execute(api(VideoUploadApi.class).uploadVideo(video), callback);
    }

    /** The signed slot a new profile picture of this type is uploaded to, and the address it is then read at. */
    public void requestProfileImageUploadUrl(String mimeType, final RequestCallback<UserProfilePicUploadUrl> callback) {
        api(ProfileApi.class).getImageUploadUrl(mimeType, new BoundResponseHandler<UserProfilePicUploadUrl>(null) {
            @Override
            public void onSuccess(int statusCode, UserProfilePicUploadUrl response, Map<String, String> headers) {
                deliver(callback, response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** Sets the signed-in user's picture only (the other fields are not sent); the session's user follows. */
    public void updateProfileImage(String imageUrl, final RequestCallback<User> callback) {
        MutableUser update = new MutableUser();
        IxdenexUser current = UserSession.getUser();
        // The name is always sent; the current one is kept.
        if (current != null && current.getName() != null) update.setName(current.getName());
        update.setImage(imageUrl);
        api(ProfileApi.class).updateUserInfo(update, new BoundResponseHandler<User>(null) {
            @Override
            public void onSuccess(int statusCode, User response, Map<String, String> headers) {
                if (response != null) UserSession.setUser(response);
                deliver(callback, response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** A user's profile by username; null asks for the signed-in user's own. */
    public void getProfile(String username, final RequestCallback<User> callback) {
        api(ProfileApi.class).getUser(username, new BoundResponseHandler<User>(null) {
            @Override
            public void onSuccess(int statusCode, User response, Map<String, String> headers) {
                deliver(callback, response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        });
    }

    /** The first page of a user's videos, by username. */
    public void getUserVideos(String username, RequestCallback<LoadableItemList<IxdenexInfo>> callback) {
        // IxdenexFeedApi's fetchSavedLomotifs is the user's own list (feed/user/{user}/lomotifs/); fetchUserLomotifs is their liked one.
        api(IxdenexFeedApi.class).fetchSavedLomotifs(username, videoPage(callback));
    }

    /** The page of videos at this address (a list's next page). */
    public void getVideosPage(String url, RequestCallback<LoadableItemList<IxdenexInfo>> callback) {
        api(IxdenexFeedApi.class).fetchFollowingFeed(url, videoPage(callback));
    }

    private BoundResponseHandler<LoadableItemList<IxdenexInfo>> videoPage(final RequestCallback<LoadableItemList<IxdenexInfo>> callback) {
        return new BoundResponseHandler<LoadableItemList<IxdenexInfo>>(null) {
            @Override
            public void onSuccess(int statusCode, LoadableItemList<IxdenexInfo> response, Map<String, String> headers) {
                deliver(callback, response, headers);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, JsonObject body, Throwable throwable) {
                fail(callback, statusCode, errorCode, throwable);
            }
        };
    }

    /** The first page of a user's followers (following false) or of the users the user follows. */
    public void getFollowList(String username, boolean following, RequestCallback<PaginationResponse<ACUser2>> callback) {
        UserFollowListApi api = api(UserFollowListApi.class);
        execute(following ? api.getFollowing(username) : api.getFollowers(username), callback);
    }

    /** The page of followers or followed users at this address (a list's next page). */
    public void getFollowListPage(String url, RequestCallback<PaginationResponse<ACUser2>> callback) {
        execute(api(UserFollowListApi.class).nextPage(url), callback);
    }

    /** The first page of a video's likes. */
    public void getVideoLikes(String videoId, RequestCallback<ACLikeListResponse> callback) {
        execute(api(LikeListApi.class).listVideoLikes(videoId), callback);
    }

    /** The page of a video's likes at this address. */
    public void getVideoLikesPage(String url, RequestCallback<ACLikeListResponse> callback) {
        execute(api(LikeListApi.class).loadVideoLikesPage(url), callback);
    }

    /** A call to the backend as the signed-in user, with a JSON body and answer. */
    private void call(String method, String path, JsonObject body, final RequestCallback<JsonObject> callback) {
        Request.Builder request = new Request.Builder()
                .url(ApiSpecsCatalog.INSTANCE.commonAuthSpecs().getEnvironment().getBaseUrl() + path)
                .method(method, body == null ? null : RequestBody.create(body.toString(), MediaType.get("application/json")));
        String token = UserAuth.getToken();
        if (token != null) request.header("Authorization", "Token " + token);
        final okhttp3.Call call = new OkHttpClient().newCall(request.build());
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try (okhttp3.Response response = call.execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        JsonObject answer = text.startsWith("{") ? new Gson().fromJson(text, JsonObject.class) : new JsonObject();
                        deliver(callback, answer, Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, new IOException(text));
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    private <T> void execute(final Call<T> call, final RequestCallback<T> callback) {
        ThreadPools.getInstance().getNetworkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<T> response = call.execute();
                    if (response.isSuccessful()) {
                        deliver(callback, response.body(), Collections.<String, String>emptyMap());
                    } else {
                        fail(callback, response.code(), 0, null);
                    }
                } catch (IOException e) {
                    fail(callback, 0, 0, e);
                }
            }
        });
    }

    private <T> void deliver(final RequestCallback<T> callback, final T response, final Map<String, String> headers) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, headers);
            }
        });
    }

    private <T> void fail(final RequestCallback<T> callback, final int statusCode, final int errorCode, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(statusCode, errorCode, null, error);
            }
        });
    }
}
