// Stand-in for Huawei's ads install-referrer SDK (not served by any registry here); the Branch SDK
// asks it for the AppGallery install referrer. Members Branch calls only.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
