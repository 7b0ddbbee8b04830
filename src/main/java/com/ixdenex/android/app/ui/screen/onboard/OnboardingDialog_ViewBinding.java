/*
 * Finds the onboarding dialog's pager, indicator, image, next button, skip label and the next
 * button's text and icon inside the given root view, and stores them in the dialog's fields;
 * unbind nulls those fields again. The dialog reads these fields in setUpViews right after
 * binding, so each lookup must succeed before that code runs.
 */
package com.ixdenex.android.app.ui.screen.onboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdenex.android.R;
import com.ixdenex.android.view.widget.LMViewPager;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingDialog_ViewBinding implements Unbinder {
    private OnboardingDialog target;

    public OnboardingDialog_ViewBinding(OnboardingDialog target, View source) {
        this.target = target;

        target.onboardingPager = Utils.findRequiredViewAsType(source, R.id.pager_onboarding, "field 'onboardingPager'", LMViewPager.class);
        target.onboardingIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_onboarding, "field 'onboardingIndicator'", CircleIndicator.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'gifImageView'", ImageView.class);
        // actionNext is looked up untyped because its field is declared as a plain View; every
        // other lookup is checked against its field's class.
        target.actionNext = Utils.findRequiredView(source, R.id.action_next, "field 'actionNext'");
        target.actionSkip = Utils.findRequiredViewAsType(source, R.id.action_skip, "field 'actionSkip'", TextView.class);
        target.actionNextTv = Utils.findRequiredViewAsType(source, R.id.action_next_tv, "field 'actionNextTv'", TextView.class);
        target.actionNextIcon = Utils.findRequiredViewAsType(source, R.id.action_next_icon, "field 'actionNextIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        OnboardingDialog target = this.target;
        // Guards against a second unbind: the first call cleared target, so another call throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.onboardingPager = null;
        target.onboardingIndicator = null;
        target.gifImageView = null;
        target.actionNext = null;
        target.actionSkip = null;
        target.actionNextTv = null;
        target.actionNextIcon = null;
    }
}
