package com.ixdenex.android.view.ui.select.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdenex.android.view.PagerHelper;

/** The music picker's two pages: 0 the app's catalogue (Find Music), 1 the device's music (My Music). */
public class MusicPagerAdapter extends FragmentPagerAdapter implements PagerHelper {

    public MusicPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? FindMusicFragment.newInstance() : MyMusicFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
