package com.ixdenex.android.view;

import com.ixdenex.android.app.model.analytics.AdvertisingIdFetcher;

/** The launcher goes on once the advertising id is known (null when it could not be read). */
class AdvertisingIdCallback implements AdvertisingIdFetcher.Callback {

    private final LMLauncherActivity activity;
    private final AdvertisingIdFetcher fetcher;

    AdvertisingIdCallback(LMLauncherActivity activity, AdvertisingIdFetcher fetcher) {
        this.activity = activity;
        this.fetcher = fetcher;
    }

    @Override
    public void onAdvertisingId(String advertisingId) {
        activity.advertisingId = advertisingId;
        activity.launchApp();
    }
}
