/*
 * Supplies the two pages of the clip selection pager in the order of PAGE_IDS, which also gives
 * the page count.
 */
package com.ixdenex.android.app.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixdenex.android.R;
import com.ixdenex.android.app.view.ui.MotifFragment;
import com.ixdenex.android.platform.ui.widget.pager.BaseTabPagerAdapter;
import com.ixdenex.android.view.ui.select.video.MyAlbumFragment;

/** The clip selection's pages: 0 the device album, 1 the motifs. */
public class SelectVideoPagerAdapter extends BaseTabPagerAdapter {

    private static final int[] PAGE_IDS = {R.id.pager_album, R.id.pager_motif};

    public SelectVideoPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return PAGE_IDS.length;
    }

    @Override
    public int getItemId(int position) {
        // The id is the page's resource id rather than its position.
        return PAGE_IDS[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the motif page, and each call creates a new fragment.
        return position == 0 ? MyAlbumFragment.newInstance() : MotifFragment.newInstance().build();
    }
}
