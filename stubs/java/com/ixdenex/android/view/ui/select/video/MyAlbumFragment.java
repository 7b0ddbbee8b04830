// Part F1 stand-in (issue 46 brief: an F2-package class F1's screens open, still out on branch f2 at 16:20; the lead de-duplicates):
// the clip selection's album page (first-commit view/ui/select/video/MyAlbumFragment.java is of the ButterKnife 7
// generation, out by rule, with no 10.2.3 twin). SelectVideoPagerAdapter asks it for newInstance() only.
package com.ixdenex.android.view.ui.select.video;

import androidx.fragment.app.Fragment;

public class MyAlbumFragment extends Fragment {
    public static MyAlbumFragment newInstance() {
        return new MyAlbumFragment();
    }
}
