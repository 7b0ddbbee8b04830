/*
 * Landing screen that hosts a pager of fragments, opening on index 1, and hands activity results
 * and back presses to the fragment now shown. While it is created it keeps a session tracker
 * running and stays registered on the default EventBus. It switches pages on a TabSwitchEvent or
 * an "open_tab" intent extra. On resume it fetches data while connected, guarded by a flag that
 * the fetch callback controls.
 */
package com.ixdenex.android.view.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import com.ixdenex.android.data.event.SyncFailedEvent;
import com.ixdenex.android.data.event.TabSwitchEvent;
import com.ixdenex.android.data.event.UploadProgressEvent;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.NetworkUtils;
import com.ixdenex.android.util.SessionTracker;
import com.ixdenex.android.view.PagerActivity;
import com.ixdenex.android.view.widget.LMViewPager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LMLandingActivity extends PagerActivity {

    @Bind(R.id.panel_save_progress)
    View panelSaveProgress;

    @Bind(R.id.progress_save)
    ProgressBar saveProgress;

    @Bind(R.id.value_progress)
    TextView valueSaveProgress;

    @Bind(R.id.pager_main)
    public LMViewPager pager;

    /**
     * Starts true, so the first connected resume fetches; success never sets it back, so after one
     * success this instance makes no further fetches.
     */
    private boolean refreshAllowed = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; the activity's default back handling runs
        // only when the fragment returns false.
        if (!getCurrentFragment().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionTracker.start(this);

        setContentView(R.layout.screen_landing_v2);

        // Must follow setContentView so the bound views exist; pager is used immediately below.
        ButterKnife.bind(this);

        LandingPagerAdapter adapter = new LandingPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Selects index 1 before setupPager receives the pager, so the screen opens on the second
        // page.
        pager.setCurrentItem(1);
        setupPager(pager, adapter);

        panelSaveProgress.setVisibility(View.GONE);
        // Paired with unregister in onDestroy, so tab-switch events arrive even while the activity
        // is paused or stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SessionTracker.stop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.hasExtra("open_tab")) {
            // If the extra is not an int, getIntExtra returns the default 0 and the first page
            // opens.
            int tabIndex = intent.getIntExtra("open_tab", 0);
            pager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // a new request is only allowed again after a failed one
        if (refreshAllowed && NetworkUtils.isConnected()) {
            refreshAllowed = false;
            ApiClient.getInstance().fetchData(new RequestCallback<JSONObject>() {
                @Override
                public void onFailure(int contentReference, int requestCode, JSONObject response, Throwable error) {
                    // Posts a SyncFailedEvent with a null argument and reopens the gate, so the
                    // next resume retries the fetch.
                    EventBus.getDefault().post(new SyncFailedEvent(null));
                    refreshAllowed = true;
                }

                @Override
                public void onSuccess(JSONObject response, Map<String, String> headers) {
                    NetworkUtils.handleResponse(response);
                }
            });
        }
    }

    @Subscribe
    public void uploadProgressUpdate(UploadProgressEvent event) {

    }

    @Subscribe
    public void requestTabSwitch(TabSwitchEvent event) {
        // Any EventBus poster can move the pager; the event's index and the true flag are passed
        // straight to switchToPage.
        pager.switchToPage(event.tabIndex, true);
    }

}
