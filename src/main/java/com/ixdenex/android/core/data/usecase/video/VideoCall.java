package com.ixdenex.android.core.data.usecase.video;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.domain.error.BaseDomainException;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one backend call of the older feed's use cases and answers on the main thread: the body on
 * success, else a BaseDomainException with the older screens' code: 521 signed out (401), 258 a
 * server error (5xx), 257 a timed-out request, 256 no connection, else the HTTP status.
 */
public final class VideoCall {
    public interface Result<T> {
        void onSuccess(T body);

        void onError(BaseDomainException e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoCall() {
    }

    public static <T> void enqueue(Call<T> call, final Result<T> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                MAIN.post(() -> {
                    if (response.isSuccessful()) {
                        result.onSuccess(response.body());
                    } else {
                        int status = response.code();
                        result.onError(new BaseDomainException(status == 401 ? 521 : status >= 500 ? 258 : status));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                MAIN.post(() -> result.onError(new BaseDomainException(t instanceof SocketTimeoutException ? 257 : 256, t)));
            }
        });
    }
}
