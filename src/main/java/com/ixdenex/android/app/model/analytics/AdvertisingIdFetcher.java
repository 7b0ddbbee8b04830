package com.ixdenex.android.app.model.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Reads the device's advertising id from Play services off the main thread. */
public class AdvertisingIdFetcher {

    public interface Callback {
        /** On the main thread; null when the id could not be read. */
        void onAdvertisingId(String advertisingId);
    }

    private ExecutorService executor;

    public void initialize() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void fetch(Context context, final Callback callback) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            String id;
            try {
                id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
            } catch (Exception e) {
                id = null;
            }
            final String result = id;
            main.post(() -> callback.onAdvertisingId(result));
        });
    }
}
