/*
 * ButterKnife binding for LMTestActivity: the constructor looks up the pager in the source view
 * and assigns it to the activity, and unbind clears it again.
 */
package com.ixdenex.android.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

public class LMTestActivity_ViewBinding<T extends LMTestActivity> implements Unbinder {
    protected T target;

    public LMTestActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if pager_main is missing or is not an LMViewPager; the quoted text names the
        // field in that error.
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager_main, "field 'pager'", LMViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pager = null;

        this.target = null;
    }
}
