package com.ixdenex.android.app.data.interactors.social.notification;

import com.ixdenex.android.app.domain.social.notification.pojo.NotificationResult;
import com.ixdenex.android.platform.local.prefs.ResultStore;
import com.ixdenex.android.platform.local.source.notification.NotificationDataSource;

import java.io.IOException;

/**
 * Loads the notification counts from the data source; with saveToCache the result is kept in the
 * store, and with loadFromCache the stored result stands in when the server can't be reached.
 * Blocking: call off the main thread.
 */
public class NotificationInteractor {

    private final ResultStore<NotificationResult> store;
    private final NotificationDataSource dataSource;
    private boolean loadFromCache;
    private boolean saveToCache;

    public NotificationInteractor(ResultStore<NotificationResult> store, NotificationDataSource dataSource) {
        this.store = store;
        this.dataSource = dataSource;
    }

    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }

    public void setSaveToCache(boolean saveToCache) {
        this.saveToCache = saveToCache;
    }

    public NotificationResult load() throws IOException {
        try {
            NotificationResult result = dataSource.load();
            if (saveToCache) {
                store.save(result);
            }
            return result;
        } catch (IOException e) {
            NotificationResult cached = loadFromCache ? store.load() : null;
            if (cached == null) throw e;
            return cached;
        }
    }

    public void markSeen() throws IOException {
        dataSource.markSeen();
    }
}
