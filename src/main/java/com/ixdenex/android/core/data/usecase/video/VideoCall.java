package com.ixdenex.android.core.data.usecase.video;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.domain.error.BaseDomainException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one backend call of the older feed's use cases and answers on the main thread: the body on
 * success, else a BaseDomainException with the HTTP status (256 with no connection).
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
                        result.onError(new BaseDomainException(response.code()));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                MAIN.post(() -> result.onError(new BaseDomainException(256)));
            }
        });
    }
}
