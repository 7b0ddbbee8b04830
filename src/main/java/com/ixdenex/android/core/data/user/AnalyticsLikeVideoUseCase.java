package com.ixdenex.android.core.data.user;

import com.ixdenex.android.provider.ResourceProvider;

/** Tracking of likes; the user feed screen builds it for its presenter, which tracks its likes itself. */
public class AnalyticsLikeVideoUseCase {

    private final ResourceProvider resourceProvider;

    public AnalyticsLikeVideoUseCase(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }
}
