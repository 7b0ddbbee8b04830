package com.ixdenex.android.platform.data.context.notification;

import android.app.Activity;

import com.ixdenex.android.app.data.network.download.DownloadManager;
import com.ixdenex.android.platform.data.activity.holder.ActivityHolder;
import com.ixdenex.android.platform.data.storage.LocalStorage;

import java.lang.ref.WeakReference;

/**
 * What the main screen's presenter needs to load notification content: the screen (weakly), its
 * storage, the download manager and the activity holder.
 */
public class NotificationLoader {

    private final WeakReference<? extends Activity> activity;
    private final LocalStorage storage;
    private final DownloadManager downloadManager;
    private final ActivityHolder holder;

    public NotificationLoader(WeakReference<? extends Activity> activity, LocalStorage storage,
                              DownloadManager downloadManager, ActivityHolder holder) {
        this.activity = activity;
        this.storage = storage;
        this.downloadManager = downloadManager;
        this.holder = holder;
    }
}
