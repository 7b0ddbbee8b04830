/*
 * Standalone activity that shows the landing screen layout, binds its pager with ButterKnife and
 * fills it with the landing pages, opening on the second page rather than the first.
 */
package com.ixdenex.android.view;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.view.ui.adapter.LandingPagerAdapter;
import com.ixdenex.android.view.widget.LMViewPager;

/**
 * An independent activity for testing stuff quick and fast.
 */
public class LMTestActivity extends BaseActivity {

    @BindView(R.id.pager_main)
    public LMViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_landing);
        // bind must follow setContentView, because the pager is looked up in the inflated layout;
        // before this call the field is null.
        ButterKnife.bind(this);

        LandingPagerAdapter adapter = new LandingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Index 1 is the second page, so the pager opens one page in from the left.
        pager.setCurrentItem(1);
    }
}
