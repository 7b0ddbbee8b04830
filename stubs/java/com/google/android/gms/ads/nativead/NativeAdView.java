// Stand-in for Google Mobile Ads (play-services-ads with gms.ads.nativead is not served): records what it is given; every ad request answers no fill.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View advertiserView;
    private View iconView;
    private View callToActionView;
    private View bodyView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView view) { mediaView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View view) { headlineView = view; }

    public View getAdvertiserView() { return advertiserView; }

    public void setAdvertiserView(View view) { advertiserView = view; }

    public View getIconView() { return iconView; }

    public void setIconView(View view) { iconView = view; }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View view) { bodyView = view; }

    /** Records the ad shown here; the media view takes its media content. */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (mediaView != null && ad != null) mediaView.setMediaContent(ad.getMediaContent());
    }

    public NativeAd getNativeAd() { return nativeAd; }

    public void destroy() { nativeAd = null; }
}
