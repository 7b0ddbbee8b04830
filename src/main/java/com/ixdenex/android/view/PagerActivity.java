package com.ixdenex.android.view;

import com.ixdenex.android.view.widget.LMViewPager;

public class PagerActivity extends BaseActivity {
    private LMViewPager viewPager;
    private PagerHelper helper;

    /**
     * Subclasses supply the pager and its helper. Both fields stay null until this is called.
     */
    protected void setViews(LMViewPager viewPager, PagerHelper helper){
        this.viewPager = viewPager;
        this.helper = helper;
    }

}
