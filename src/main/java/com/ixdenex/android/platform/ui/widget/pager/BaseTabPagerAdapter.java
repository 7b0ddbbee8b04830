package com.ixdenex.android.platform.ui.widget.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager of tab sections: each page is a container view with its own id (getItemId), holding
 * the section's root fragment (getItem) and whatever the section's navigation adds on top of it.
 * Pages and their fragments are kept when they scroll away.
 */
public abstract class BaseTabPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public BaseTabPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** The section's root fragment. */
    public abstract Fragment getItem(int position);

    /** The id of the section's container view. */
    public abstract int getItemId(int position);

    /** The container id under which the section's fragments are found. */
    public int getFragmentId(int position) {
        return getItemId(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int id = getItemId(position);
        View page = container.findViewById(id);
        if (page == null) {
            page = new FrameLayout(container.getContext());
            page.setId(id);
            container.addView(page);
        }
        if (fragmentManager.findFragmentById(id) == null) {
            Fragment fragment = getItem(position);
            if (fragment != null) {
                fragmentManager.beginTransaction().add(id, fragment).commitNowAllowingStateLoss();
            }
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Sections keep their pages and fragments.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
