// Part F1 stand-in (issue 46 brief: an F2-package class F1's screens open, still out on branch f2 at 16:20; the lead de-duplicates):
// the legacy video feed screen (first-commit view/ui/video/VideoFeedActivity_.java stays out: its page
// UserIxdenexFragment needs more than small mends). ProfileFragment2 and NotificationFragment open it by class only.
package com.ixdenex.android.view.ui.video;

public class VideoFeedActivity_ extends androidx.appcompat.app.AppCompatActivity {
}
