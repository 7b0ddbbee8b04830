package com.ixdenex.android.platform.ui.nav.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages in and out as they move (a page fully off screen is transparent).
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
