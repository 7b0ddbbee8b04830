/*
 * Supplies a ViewPager with two pages whose views are inflated on first use and then kept in
 * pages, so returning to a page reuses its view and the state it holds. instantiateItem attaches
 * the cached view and returns it as the page key; destroyItem only detaches it.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdenex.android.R;

/** The two pages of the older feed: 0 the featured feed, 1 the following feed, each made once. */
class FeedPagerAdapter extends PagerAdapter {
    private static final int[] LAYOUTS = {R.layout.page_featured_feed_main, R.layout.page_following_feed_main};

    private final Context context;
    private final View[] pages = new View[LAYOUTS.length];

    FeedPagerAdapter(Context context) {
        this.context = context;
    }

    View getPageView(int position) {
        if (pages[position] == null) {
            // Inflated without a parent, so the view stays unattached until instantiateItem adds
            // it.
            pages[position] = LayoutInflater.from(context).inflate(LAYOUTS[position], null, false);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        // Always LAYOUTS.length, 2, whether or not the pages have been inflated.
        return pages.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = getPageView(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, so identity suffices.
        return view == object;
    }
}
