// Stand-in for the ByteDance VESDK common callback (com.ss.android.vesdk.VECommonCallback), not served by any registry.
package com.ss.android.vesdk;

public interface VECommonCallback {
    void onCallback(int type, int ext, float value, String msg);
}
