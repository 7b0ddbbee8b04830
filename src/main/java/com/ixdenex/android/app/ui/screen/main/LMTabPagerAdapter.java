/*
 * Supplies the four pages of the main tab pager: home feed, discovery, notifications and the user
 * profile. Positions 0 to 3 index both pagerIds, which serve as item ids, and the fragments built
 * by getItem. instantiateItem records the fragment hosted at each position once the base adapter
 * has placed the page. The Experimental value can be changed at any time through setExperimental.
 */
package com.ixdenex.android.app.ui.screen.main;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.discovery.DiscoveryFragment;
import com.ixdenex.android.app.ui.screen.feed.home.HomeContentFeedFragment;
import com.ixdenex.android.app.ui.screen.notif.NotificationMainFragment;
import com.ixdenex.android.app.ui.screen.profile.UserProfileFragment;
import com.ixdenex.android.app.util.BundleBuilder;
import com.ixdenex.android.platform.ui.widget.pager.BaseTabPagerAdapter;

public class LMTabPagerAdapter extends BaseTabPagerAdapter {
    /**
     * The order here must match the position checks in getItem, and getCount is this array's
     * length, so adding a tab means adding both an id and a case.
     */
    private static final int[] pagerIds = {R.id.pager_home, R.id.pager_discovery, R.id.pager_notif, R.id.pager_profile};
    private final SparseArray<Fragment> fragments = new SparseArray<>(4);
    private Experimental experimental = Experimental.FIND_FRIENDS;

    public enum Experimental {
        FIND_FRIENDS,
        SNOOP_CHALLENGE
    }

    public LMTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pagerIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When the base adapter returns the page as a View, that view's id is used to look up the
        // fragment the manager attached to it, which is cached under the position.
        Object view = super.instantiateItem(container, position);
        if (view instanceof View) {
            this.fragments.put(position, getFragmentManager().findFragmentById(((View) view).getId()));
        }
        return view;
    }

    @Override
    public int getItemId(int position) {
        return pagerIds[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 fall through to null.
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        return null;
                    }
                    UserProfileFragment profile = new UserProfileFragment();
                    BundleBuilder profileArgs = new BundleBuilder();
                    // The profile and discovery pages both receive "parent" set to true; the home
                    // and notification pages get no arguments.
                    profileArgs.putBoolean("parent", true);
                    profile.setArguments(profileArgs.getBundle());
                    return profile;
                }
                return new NotificationMainFragment();
            }
            // every experiment currently opens the same discovery tab
            this.experimental.ordinal();
            DiscoveryFragment discovery = new DiscoveryFragment();
            BundleBuilder discoveryArgs = new BundleBuilder();
            discoveryArgs.putBoolean("parent", true);
            discovery.setArguments(discoveryArgs.getBundle());
            return discovery;
        }
        return new HomeContentFeedFragment();
    }

    public void setExperimental(Experimental experimental) {
        this.experimental = experimental;
    }
}
