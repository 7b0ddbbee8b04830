// Stand-in for Flurry's analytics SDK: the older home screens call FlurryAgent.onPageView(), which no served
// version (com.flurry.android:analytics 12.1.0 to 13.1.0) holds. Counts the page views it is told of; sends none.
package com.flurry.android;

public final class FlurryAgent {
    private static int pageViews;

    private FlurryAgent() {}

    public static synchronized void onPageView() {
        pageViews++;
    }
}
