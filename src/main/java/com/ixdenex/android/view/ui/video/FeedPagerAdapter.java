package com.ixdenex.android.view.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdenex.android.R;

/**
 * The video feed's two pages (0 Featured, 1 Following), each a refreshable list; a page's view is
 * made once and kept, so the screen can set it up before the page is shown.
 */
class FeedPagerAdapter extends PagerAdapter {

    private final Context context;
    private final View[] pages = new View[2];

    FeedPagerAdapter(Context context) {
        this.context = context;
    }

    View getPageView(int position, ViewGroup container) {
        if (pages[position] == null) {
            pages[position] = LayoutInflater.from(context).inflate(R.layout.page_video_feed_list, container, false);
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = getPageView(position, container);
        container.addView(page);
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
