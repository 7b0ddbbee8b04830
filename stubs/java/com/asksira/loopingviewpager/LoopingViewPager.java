// Stand-in for asksira LoopingViewPager (com.asksira.android:loopingviewpager is not served): a plain ViewPager; the callers use only ViewPager's own members.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LoopingViewPager extends ViewPager {
    public LoopingViewPager(Context context) {
        super(context);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
