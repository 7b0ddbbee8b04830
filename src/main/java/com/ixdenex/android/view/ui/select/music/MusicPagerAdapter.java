package com.ixdenex.android.view.ui.select.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdenex.android.view.PagerHelper;

/** The music picker's two pages: 0 the app's catalogue (Find Music), 1 the device's music (My Music). */
public class MusicPagerAdapter extends FragmentPagerAdapter implements PagerHelper {

    /** Both pages are resumed with the screen (My Music reloads on resume once it has loaded). */
    @SuppressWarnings("deprecation")
    public MusicPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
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
