package com.ixdenex.android.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.view.widget.LMViewPager;

public class PagerActivity extends BaseActivity {
    private LMViewPager viewPager;
    private PagerHelper helper;
    private int shownPage;

    /**
     * Subclasses supply the pager and its helper. Both fields stay null until this is called.
     * From then on, a page that comes into view or goes out of it is told so.
     */
    protected void setViews(LMViewPager viewPager, PagerHelper helper){
        this.viewPager = viewPager;
        this.helper = helper;
        shownPage = viewPager.getCurrentItem();
        viewPager.addPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseFragment hidden = pageAt(shownPage);
                shownPage = position;
                if (hidden != null) hidden.onFragmentHidden();
                BaseFragment shown = pageAt(position);
                if (shown != null) shown.onFragmentShown();
            }
        });
    }

    /** The page's fragment, under the tag a FragmentPagerAdapter gives it. */
    private BaseFragment pageAt(int position) {
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

}
