/*
 * Dialog that walks the user through onboarding in a swipeable pager, with an animated image, a
 * next button and a skip link. Both constructors feed setUpViews, which inflates and binds the
 * layout, configures one of two modes, logs a "View Onboarding" analytics event and attaches an
 * OnboardingPresenter to this view. In GIF mode the dialog shows a single "got it" action with
 * skip hidden and no page indicator; otherwise it shows next and skip and wires the indicator to
 * the pager. The presenter is detached when the dialog leaves the window.
 */
package com.ixdenex.android.app.ui.screen.onboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.platform.presentation.image.transform.CustomBitmapTransformation;
import com.ixdenex.android.view.widget.LMViewPager;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingDialog extends Dialog implements OnboardingView {

    @BindView(R.id.pager_onboarding) LMViewPager onboardingPager;
    @BindView(R.id.indicator_onboarding) CircleIndicator onboardingIndicator;
    @BindView(R.id.gif_image) ImageView gifImageView;
    @BindView(R.id.action_next) View actionNext;
    @BindView(R.id.action_skip) TextView actionSkip;
    @BindView(R.id.action_next_tv) TextView actionNextTv;
    @BindView(R.id.action_next_icon) ImageView actionNextIcon;

    OnboardingPresenter presenter;
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false, so that
     * path always gets the paged mode.
     */
    private boolean isGifMode;
    private String property, source;

    public OnboardingDialog(Context context, String property, String source) {
        super(context);
        this.property = property;
        this.source = source;

        setUpViews();
    }

    public OnboardingDialog(Context context, String property, String source, boolean isGifMode) {
        super(context);
        this.property = property;
        this.source = source;
        this.isGifMode = isGifMode;

        setUpViews();
    }

    private void setUpViews() {
        // The layout must be set before ButterKnife.bind so the bound fields find their views, and
        // every later step uses those fields.
        setContentView(R.layout.dialog_onboarding);
        ButterKnife.bind(this);
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
        presenter = new OnboardingPresenter();

        onboardingPager.setOffscreenPageLimit(1);
        onboardingPager.setAdapter(new OnboardingPagerAdapter(isGifMode));
        onboardingPager.setSwipeable(true);
        onboardingPager.setSmoothScrollEnabled(true);
        // Set before the mode branch, which replaces this next listener with GotItClickListener in
        // GIF mode.
        actionNext.setOnClickListener(new NextClickListener(this));
        actionSkip.setOnClickListener(new SkipClickListener(this));

        if (isGifMode) {
            RequestBuilder<Drawable> gifRequestBuilder = Glide.with(gifImageView.getContext())
                    .load(Integer.valueOf(R.raw.ixdenex_pan_zoom_gif_onboard));
            // DATA keeps the raw resource bytes in the disk cache rather than the transformed
            // result.
            gifRequestBuilder = gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            gifRequestBuilder = gifRequestBuilder.transform(new CustomBitmapTransformation(gifImageView.getContext()));
            gifRequestBuilder.into(gifImageView);
            actionNextIcon.setVisibility(View.GONE);
            actionNextTv.setText(R.string.label_got_it);
            // INVISIBLE rather than GONE keeps the skip link's space in the layout, so the button
            // row does not shift.
            actionSkip.setVisibility(View.INVISIBLE);
            actionNext.setOnClickListener(new GotItClickListener(this));
        } else {
            RequestBuilder<Drawable> gifRequestBuilder = Glide.with(gifImageView.getContext())
                    .load(Integer.valueOf(R.raw.ixdenex_edit_gif_onboard));
            gifRequestBuilder = gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
            gifRequestBuilder = gifRequestBuilder.transform(new CustomBitmapTransformation(gifImageView.getContext()));
            gifRequestBuilder.into(gifImageView);
            actionNextIcon.setVisibility(View.VISIBLE);
            actionNextTv.setText(R.string.label_next);
            actionSkip.setVisibility(View.VISIBLE);
            // Only paged mode links the dots indicator to the pager.
            onboardingIndicator.setViewPager(onboardingPager);
        }
        onboardingPager.addPageListener(new OnboardingPageChangeListener(this));

        // Transparent window background, so only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AnalyticsEvent event = Analytics.getInstance().event("View Onboarding").put("Property", property);
        event.put("Source", source);
        event.send();

        // Attached last, once the views and listeners exist.
        presenter.attachView(this);
    }

    @Override
    public void goToNextPage() {
        // Moves one page on from the current index, for example from index 0 to index 1.
        onboardingPager.setCurrentItem(onboardingPager.getCurrentItem() + 1);
    }

    @Override
    public void trackSkipAndDismiss() {
        AnalyticsEvent event = Analytics.getInstance().event("View Onboarding Skip").put("Property", property);
        event.put("Source", source);
        // Reports a one-based count: skipping while on index 2 logs 3 pages viewed.
        event.put("Pages viewed before skip", Integer.valueOf(onboardingPager.getCurrentItem() + 1));
        event.send();

        // The event is sent before dismissing, while the pager still reports the page the user
        // skipped from.
        this.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the attachView call at the end of setUpViews.
        presenter.detachView();
    }
}
