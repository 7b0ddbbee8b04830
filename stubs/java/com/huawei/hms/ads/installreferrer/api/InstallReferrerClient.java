// Stand-in for Huawei's ads install-referrer SDK (not served by any registry here). The referrer
// service is Huawei AppGallery's, which no device here has: a connection always reports the
// service unavailable, and there is no referrer to read. Members the Branch SDK calls only.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    /** The response code that says AppGallery's referrer service can't be reached. */
    public static final int SERVICE_UNAVAILABLE = 1;

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public void endConnection() {
    }

    public ReferrerDetails getInstallReferrer() throws java.io.IOException {
        throw new java.io.IOException("AppGallery's referrer service is unavailable");
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
