package com.ixdenex.android.app.ui.screen.onboard;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The onboarding pages under the animation: three steps, or one in the animation-only ("got it")
 * form. The pages themselves are blank; the indicator shows the step.
 */
class OnboardingPagerAdapter extends PagerAdapter {

    private final boolean gifMode;

    OnboardingPagerAdapter(boolean gifMode) {
        this.gifMode = gifMode;
    }

    @Override
    public int getCount() {
        return gifMode ? 1 : 3;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = new View(container.getContext());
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
