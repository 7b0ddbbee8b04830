/*
 * Stores the supplied dagger.Lazy in the fragment's uploadWorkerManager field, so the worker
 * manager is built only when its get() is first called.
 */
package com.ixdenex.android.app.ui.screen.feed.home;

import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager;

public final class HomeContentFeedFragmentInjector {

    public static void injectUploadWorkerManager(HomeContentFeedFragment homeContentFeedFragment,
                                                 dagger.Lazy<UploadIxdenexWorkerManager> uploadWorkerManager) {
        homeContentFeedFragment.uploadWorkerManager = uploadWorkerManager;
    }
}
