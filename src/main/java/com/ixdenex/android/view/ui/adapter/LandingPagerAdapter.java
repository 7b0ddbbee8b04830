/*
 * Supplies the landing pager's two fragments, and gives each page a fixed item id taken from
 * PAGE_IDS.
 */
package com.ixdenex.android.view.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixdenex.android.R;
import com.ixdenex.android.app.view.ui.HomeFragment;
import com.ixdenex.android.platform.ui.widget.pager.BaseTabPagerAdapter;
import com.ixdenex.android.view.ui.video.VideoFeedFragment;

/**
 * The legacy landing screen's pages: 0 the video feed, 1 home.
 */
public class LandingPagerAdapter extends BaseTabPagerAdapter {

    private static final int[] PAGE_IDS = {R.id.pager_video, R.id.pager_home};

    public LandingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return PAGE_IDS.length;
    }

    @Override
    public int getItemId(int position) {
        return PAGE_IDS[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment on each call. Any position other than 0 gives home, so PAGE_IDS
        // must stay at two entries to match this choice.
        return position == 0 ? VideoFeedFragment.createInstance() : HomeFragment.newInstance();
    }
}
