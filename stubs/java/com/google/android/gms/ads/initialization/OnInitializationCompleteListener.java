// Stand-in for Google Mobile Ads (play-services-ads with gms.ads.nativead is not served): records what it is given; every ad request answers no fill.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
