/*
 * Hosts the landing screen's pager, starts it on page 1, and moves it when told to through the
 * event bus or a new intent. initViews registers with the screen tracker and the event bus, and
 * onDestroy unregisters both, so the subscriber gets no events once the activity is gone. A new
 * intent carrying "open_page" selects that page. For page 0 it may also forward an "open_tab"
 * value to the video feed fragment.
 */
package com.ixdenex.android.app.view.ui;

import android.content.Intent;

import butterknife.BindView;

import com.ixdenex.android.R;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.event.PageSwitchEvent;
import com.ixdenex.android.app.presenter.DefaultPermissionCallback;
import com.ixdenex.android.app.view.BasePagerViewActivity;
import com.ixdenex.android.util.ScreenTracker;
import com.ixdenex.android.view.ui.adapter.LandingPagerAdapter;
import com.ixdenex.android.view.ui.video.VideoFeedFragment;
import com.ixdenex.android.view.widget.LMViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ScreenLayout(layout = R.layout.screen_landing)
public class LMLandingActivity extends BasePagerViewActivity {

    @BindView(R.id.pager_main)
    public LMViewPager pager;

    @Override
    public void initViews() {
        ScreenTracker.register(this);
        // Registration lets handlePageSwitchEvent receive PageSwitchEvent posts.
        EventBus.getDefault().register(this);

        attach(new DefaultPermissionCallback());
    }

    @Subscribe
    public void handlePageSwitchEvent(PageSwitchEvent event) {
        // Compared with the runtime class, so targetClass must match that exact class, not a
        // superclass.
        if (event.targetClass.equals(LMLandingActivity.this.getClass())) {
            // This scrolls with animation, unlike the jump made in onNewIntent.
            pager.setCurrentItem(event.page, true);
        }
    }

    @Override
    public void initData() {
        final LandingPagerAdapter adapter = new LandingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Page 1 is the first page shown, and it is selected before initPager receives the pager
        // and the adapter.
        pager.setCurrentItem(1);
        initPager(pager, adapter);
    }

    @Override
    protected void onDestroy() {
        ScreenTracker.unregister();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra("open_page")) {
            // If the extra is present but not an int, getIntExtra falls back to 0.
            int page = intent.getIntExtra("open_page", 0);
            timber.log.Timber.d("Tab = " + page);
            pager.setCurrentItem(page);
            // The inner tab is forwarded only when landing on page 0. It is posted as a
            // PageSwitchEvent aimed at VideoFeedFragment.
            if (page == 0 && intent.hasExtra("open_tab")) {
                int parentTab = intent.getIntExtra("open_tab", 0);

                timber.log.Timber.d("Page = " + parentTab);
                EventBus.getDefault().post(new PageSwitchEvent(VideoFeedFragment.class, parentTab, null));
            }
        }
    }


}
