package com.ixdenex.android.platform.domain.usecase.pipeline;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.platform.domain.usecase.pipeline.step.MusicFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a screen's music use cases off the main thread (on the music executor's worker) and hands
 * their outcome back on the main thread; the songs they load pass through the filters in the order
 * they were added.
 */
public class MusicUseCaseExecutor {

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(Exception error);
    }

    private final com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor worker =
            new com.ixdenex.android.framework.data.music.executor.MusicUseCaseExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<MusicFilter> filters = new ArrayList<>();

    public void addFilter(MusicFilter filter) {
        filters.add(filter);
    }

    /** The songs after every filter. */
    public List<Media> filter(List<Media> songs) {
        List<Media> result = songs;
        for (MusicFilter filter : filters) {
            result = filter.apply(result);
        }
        return result;
    }

    public <T> void execute(final Callable<T> useCase, final Callback<T> callback) {
        worker.execute(() -> {
            try {
                final T result = useCase.call();
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }
}
