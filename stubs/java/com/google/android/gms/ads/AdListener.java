// Stand-in for Google Mobile Ads (play-services-ads with gms.ads.nativead is not served): records what it is given; every ad request answers no fill.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
