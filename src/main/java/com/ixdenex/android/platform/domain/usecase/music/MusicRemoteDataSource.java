package com.ixdenex.android.platform.domain.usecase.music;

import com.ixdenex.android.api.domain.pojo.response.ACMDEntryListResponse;
import com.ixdenex.android.api.domain.pojo.response.ACMDSearchEntryListResponse;
import com.ixdenex.android.helper.AudioSessionHelper;
import com.ixdenex.android.platform.infra.api.MusicApiClient;
import com.ixdenex.android.platform.infra.bus.dispatch.EventBus;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The songs of the app's music API: the top songs and the search in the session's country, a page
 * at a time (a page's next link gives the following one). Runs on the caller's thread; a failure
 * comes out as a {@link MusicRequestException} with the screen's error code.
 */
public class MusicRemoteDataSource {

    /** No connection. */
    public static final int ERROR_NO_CONNECTION = 256;
    /** The server took too long. */
    public static final int ERROR_TIMEOUT = 257;
    /** The server answered with an error. */
    public static final int ERROR_SERVER = 258;

    private static final String CACHE_CONTROL = "public, max-stale=86400";

    private final AudioSessionHelper session;
    private final MusicApiClient apiClient;

    public MusicRemoteDataSource(AudioSessionHelper session, MusicApiClient apiClient, EventBus eventBus) {
        this.session = session;
        this.apiClient = apiClient;
    }

    public void addInterceptor(Interceptor interceptor) {
        apiClient.addInterceptor(interceptor);
    }

    /** The first page of the top songs when pageUrl is null, else that page. */
    public ACMDEntryListResponse getSongs(String pageUrl) throws MusicRequestException {
        return execute(pageUrl == null ? apiClient.getApi().getRecommendedSongs(CACHE_CONTROL, 1)
                : apiClient.getApi().getEntryListPage(pageUrl));
    }

    /** The first page of the songs matching the keyword when pageUrl is null, else that page. */
    public ACMDSearchEntryListResponse search(String keyword, String pageUrl) throws MusicRequestException {
        return execute(pageUrl == null ? apiClient.getApi().searchMusic(keyword, session.getCountryCode())
                : apiClient.getApi().getSearchByUrl(pageUrl));
    }

    private static <T> T execute(Call<T> call) throws MusicRequestException {
        Response<T> response;
        try {
            response = call.execute();
        } catch (SocketTimeoutException e) {
            throw new MusicRequestException(ERROR_TIMEOUT, e);
        } catch (IOException e) {
            throw new MusicRequestException(ERROR_NO_CONNECTION, e);
        }
        if (!response.isSuccessful() || response.body() == null) {
            throw new MusicRequestException(ERROR_SERVER, null);
        }
        return response.body();
    }

    /** A failed music request and the screen's code for it. */
    public static class MusicRequestException extends Exception {
        public final int errorCode;

        MusicRequestException(int errorCode, Throwable cause) {
            super("music request failed: " + errorCode, cause);
            this.errorCode = errorCode;
        }
    }
}
