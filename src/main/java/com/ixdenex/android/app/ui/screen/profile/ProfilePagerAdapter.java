package com.ixdenex.android.app.ui.screen.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdenex.android.R;

/**
 * The older profile's pages: 0 the saved projects (in progress), 1 the user's videos. Both pages
 * are made up front, so the screen finds their views before the pager shows them.
 */
public class ProfilePagerAdapter extends PagerAdapter {
    private final View[] pages;

    public ProfilePagerAdapter(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        pages = new View[]{
                inflater.inflate(R.layout.page_profile_projects, null),
                inflater.inflate(R.layout.page_profile_lomotifs, null)
        };
    }

    public View getPageView(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages[position];
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
