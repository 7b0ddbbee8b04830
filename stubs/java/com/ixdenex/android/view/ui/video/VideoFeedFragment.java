// Part F1 stand-in (issue 46 brief: an F2-package class F1's screens open, still out on branch f2 at 16:20; the lead de-duplicates):
// the legacy feed page (first-commit view/ui/video/VideoFeedFragment.java stays out: more than small mends),
// page 0 of view.ui.adapter.LandingPagerAdapter, which asks it for createInstance() only.
package com.ixdenex.android.view.ui.video;

import androidx.fragment.app.Fragment;

public class VideoFeedFragment extends Fragment {
    public static Fragment createInstance() {
        return new VideoFeedFragment();
    }
}
