// Stand-in for Google Mobile Ads (play-services-ads with gms.ads.nativead is not served): records what it is given; every ad request answers no fill.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the builder's ad unit, listeners and options, plus a list of every request. No ad is ever
 * fetched, so the native-ad listener is never called.
 */
public class AdLoader {
    /** Error code the real SDK reports when the ad server has no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private final NativeAdOptions nativeAdOptions;
    private final List<AdRequest> requests = new ArrayList<>();

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
        this.nativeAdOptions = builder.nativeAdOptions;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** Records the request; each of the count ads answers no fill. */
    public void loadAds(AdRequest request, int count) {
        requests.add(request);
        // The failures reach the ad listener at once, inside this call, once per requested ad. The
        // Google Mobile Ads SDK instead loads over the network and reports later.
        for (int i = 0; i < count; i++) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public NativeAdOptions getNativeAdOptions() {
        return nativeAdOptions;
    }

    public List<AdRequest> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
