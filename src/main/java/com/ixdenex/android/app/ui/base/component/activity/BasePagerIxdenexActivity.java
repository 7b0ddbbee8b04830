/*
 * Base activity for screens built around a ViewPager, which finds the fragment currently shown by
 * matching class names against the adapter's pages. The subclass must assign pagerAdapter and
 * viewPager before getCurrentFragment is called.
 */
package com.ixdenex.android.app.ui.base.component.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.FragmentAdapter;
import app.mvp.WeakRefViewPresenter;
import app.mvp.BaseView;
import resource.ResourceHelper;

public abstract class BasePagerIxdenexActivity<T extends WeakRefViewPresenter<V>, V extends BaseView> extends BaseIxdenexActivity<T, V> {
    // Set by the subclass when it builds its pages.
    protected FragmentAdapter pagerAdapter;
    protected ViewPager viewPager;

    public BasePagerIxdenexActivity() {
        // The helper instance is not kept.
        new ResourceHelper(this);
    }

    private String getFragmentClassName(int position) {
        Fragment fragment = pagerAdapter.getFragment(position);
        if (fragment != null) {
            return fragment.getClass().getName();
        }
        return null;
    }

    @Override
    public Fragment getCurrentFragment() {
        // The match is by class name, not identity, so when two pages share a fragment class the
        // first such page by index wins, even if it is not the current item. A null page at the
        // current item gives a null name and no match.
        String fragmentClassName = getFragmentClassName(viewPager.getCurrentItem());
        if (getSupportFragmentManager() != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getFragment(i);
                if (fragment != null && fragment.getClass().getName().equals(fragmentClassName)) {
                    return fragment;
                }
            }
        }
        return null;
    }
}
