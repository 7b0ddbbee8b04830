package com.ixdenex.android.core.data.motif;

import com.ixdenex.android.app.model.interactor.MediaInteractor;
import com.ixdenex.android.app.model.local.LocalMediaProvider;
import com.ixdenex.android.app.model.local.LocalMediaStore;
import com.ixdenex.android.app.model.network.api.ApiClient;

/**
 * The motifs from the backend, through the app's API client: the clip categories as buckets, and a
 * bucket's clips (its category, or a search for its name) page by page (see MediaInteractor).
 */
public class MotifDataSource extends MediaInteractor {

    public MotifDataSource() {
        this(new LocalMediaStore());
    }

    private MotifDataSource(LocalMediaStore store) {
        super(new LocalMediaProvider(store), store, ApiClient.getInstance());
    }
}
