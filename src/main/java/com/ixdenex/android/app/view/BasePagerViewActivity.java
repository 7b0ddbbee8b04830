package com.ixdenex.android.app.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.platform.ui.widget.pager.BaseTabPagerAdapter;

/**
 * Base of the app.view screens built around a pager of fragments: the page shown is the current
 * fragment, and a page that comes into view or goes out of it is told so.
 */
public abstract class BasePagerViewActivity extends BaseViewActivity {

    private ViewPager pager;
    private BaseTabPagerAdapter adapter;
    private int shownPage;

    protected void initPager(ViewPager pager, BaseTabPagerAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
        shownPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseFragment hidden = fragmentAt(shownPage);
                shownPage = position;
                if (hidden != null) hidden.onFragmentHidden();
                BaseFragment shown = fragmentAt(position);
                if (shown != null) shown.onFragmentShown();
            }
        });
    }

    private BaseFragment fragmentAt(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) return null;
        Fragment fragment = getSupportFragmentManager().findFragmentById(adapter.getFragmentId(position));
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    public BaseFragment getCurrentFragment() {
        return pager == null ? null : fragmentAt(pager.getCurrentItem());
    }
}
