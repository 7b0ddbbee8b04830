/*
 * Drives the video selection screen, where the user switches between an album tab and a motif tab
 * in a non-swipeable pager, picks media and moves on. onCreate binds the views, builds the
 * presenter from the intent's project and then sets up the pager. Between onStart and onStop,
 * selection changes arrive as MediaSelectedEvents on the EventBus and go to the presenter, which
 * reports back through the SelectVideoView callbacks. The next button calls presenter.proceed. A
 * loaded project is confirmed directly when the request flag is set; otherwise it goes to music
 * selection, and a successful result from there finishes this screen.
 */
package com.ixdenex.android.view.ui.select.video;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.analytics.PageViewEvent;
import com.ixdenex.android.analytics.TagsUsedEvent;
import com.ixdenex.android.app.ActivityContext;
import com.ixdenex.android.data.event.MediaSelectedEvent;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.image.ImageLoader2;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.DialogUtils;
import com.ixdenex.android.util.KeyboardUtil;
import logging.Logger;
import com.ixdenex.android.view.PagerActivity;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.select.music.SelectMusicActivity_;
import com.ixdenex.android.view.widget.LMViewPager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Activity used for video selection. Hosts the album and motif tabs in a
 * {@link LMViewPager} and delegates the selection logic to its presenter.
 */
public class SelectVideoActivity extends PagerActivity implements SelectVideoView {

    @Bind(R.id.label_tab_album)
    public TextView tabAlbum;

    @Bind(R.id.label_tab_motif)
    public TextView tabMotifs;

    @Bind(R.id.pager_video)
    public LMViewPager pager;

    @Bind(R.id.icon_action_back)
    public ViewGroup actionBack;

    @Bind(R.id.icon_action_next)
    public View actionNext;

    @Bind(R.id.label_screen_title)
    public TextView labelTitle;

    private SelectVideoPresenter presenter;
    private AnalyticsTracker analytics;
    /**
     * Read from the request extra; when true, the back icon starts as a close icon and a loaded
     * project is confirmed here instead of going on to music selection.
     */
    private boolean fromRequest;
    /**
     * Whether the last reported selection was non-empty; onBackPressed uses it to ask before
     * discarding.
     */
    private boolean hasSelection;

    @OnClick(R.id.label_tab_album)
    public void displayAlbumTab() {
        selectTab(0);
    }

    @OnClick(R.id.label_tab_motif)
    public void displayMotifTab() {
        // Tracking happens only on an actual switch, so tapping the motif tab while it is already
        // shown records nothing.
        if (selectTab(1)) {
            analytics.track(new AnalyticsEvent("Select Motif"));
        }
    }

    @OnClick(R.id.icon_action_back)
    public void navigateBack() {
        onBackPressed();
    }

    @OnClick(R.id.icon_action_next)
    public void navigateNext() {
        presenter.proceed();
    }

    private void updateTabState(TextView tab, boolean selected) {
        tab.setSelected(selected);
        if (selected) {
            tab.setTextColor(getColorCompat(R.color.ixdenex_primary));
        } else {
            tab.setTextColor(getColorCompat(R.color.ixdenex_text_color_common_light));
        }
    }

    private void finishWithProject(IxdenexProject project) {
        final Intent data = new Intent();
        data.putExtra("project", project);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns false and does nothing when the pager already shows index. Otherwise it hides the
     * keyboard, highlights the chosen tab, dims the other and moves the pager. Only 0 and 1 are
     * valid, since getTabView returns null for anything else.
     */
    private boolean selectTab(int index) {
        if (pager.getCurrentItem() != index) {
            final TextView tab = getTabView(index);
            KeyboardUtil.hide(tab);
            updateTabState(tab, true);

            final TextView otherTab = getTabView(index == 0 ? 1 : 0);
            updateTabState(otherTab, false);
            pager.setCurrentItem(index);
            return true;
        }
        return false;
    }

    private TextView getTabView(int index) {
        TextView tab = null;
        switch (index) {
            case 0:
                tab = tabAlbum;
                break;
            case 1:
                tab = tabMotifs;
                break;
        }
        return tab;
    }

    private void openMusicSelection(IxdenexProject project) {
        Intent intent = new Intent(this, SelectMusicActivity_.class);
        intent.putExtra("project", project);
        // Request code 500 is checked in onActivityResult, which closes this screen once music
        // selection returns RESULT_OK.
        startActivityForResult(intent, 500);
    }

    private void initPresenter() {
        analytics = Analytics.getInstance();

        fromRequest = getIntent().getBooleanExtra("request", false);
        IxdenexProject project = (IxdenexProject) getIntent().getSerializableExtra("project");
        // With no project extra, the presenter starts from an empty project.
        if (project == null) {
            project = new IxdenexProject();
        }
        ActivityContext context = new ActivityContext(this);
        ImageLoader2 loader = new ImageLoader2(this);
        ProjectRepository repository = new ProjectRepository(loader, context, DownloadManager.getInstance());

        presenter = new SelectVideoPresenter(context, project, repository, this);
    }

    private void setupPager() {
        // updateTabState is called directly rather than selectTab, which skips its work whenever
        // the pager already reports the requested index.
        updateTabState(tabAlbum, true);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setSwipeable(false);
        bindPager(pager, adapter);
        pager.setCurrentItem(0);

        // Next stays disabled and half transparent until onSelectionChanged reports a non-empty
        // selection.
        actionNext.setEnabled(false);
        actionNext.setAlpha(0.5f);

        if (fromRequest) {
            // Relies on the back button's first child being the ImageView whose icon is swapped;
            // onTabSwitch changes the same view.
            final ImageView imageView = (ImageView) actionBack.getChildAt(0);
            imageView.setImageResource(R.drawable.ic_close);
        }
    }

    private void confirmDiscard() {
        DialogUtils.show(SelectVideoActivity.this, "",
                getString(R.string.message_discard_selection),
                getString(R.string.label_button_ok), getString(R.string.label_cancel),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button discards; cancel just dismisses the dialog and
                        // keeps the selection.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                presenter.discard();
                                break;
                        }
                    }
                });
    }

    @Override
    public void onProjectLoaded(IxdenexProject project) {
        List<String> tags = new ArrayList<>();
        // Each clip from IXDENEX_API is tracked on its own and its tag collected once; for clips
        // tagged a, a, empty and b, the list becomes a, b.
        for (IxdenexClip clip : project.getClips()) {
            if (clip.getSource() == IxdenexClip.Source.IXDENEX_API) {
                analytics.track(new ClipSelectedEvent(clip));
                String tag = clip.getTag();
                if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }

        analytics.track(new TagsUsedEvent("Tags Used", tags.toArray(new String[tags.size()]), 1));

        // After the per-clip events, one more event is tracked for the project as a whole, then
        // the flow branches on fromRequest.
        analytics.track(new ClipSelectedEvent(project));

        if (fromRequest) {
            presenter.confirmSelection();
        } else {
            openMusicSelection(project);
        }
    }

    @Override
    public void onError(ControllerException ex) {
        int errorCode = ex.getErrorCode();
        Logger.log("Error: " + errorCode);
        hideProgress();
        String message = KeyboardUtil.getErrorMessage(SelectVideoActivity.this, errorCode);

        // Error code 2 gets a plain error dialog; every other code offers retry, which calls
        // proceed again.
        if (errorCode == 2) {
            DialogUtils.show(SelectVideoActivity.this, getString(R.string.label_error), message);
        } else {
            DialogUtils.show(SelectVideoActivity.this, getString(R.string.label_error), message,
                    getString(R.string.label_button_retry), getString(R.string.label_button_cancel),
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    presenter.proceed();
                                    break;
                            }
                        }
                    });
        }
    }

    @Override
    public void onSelectionChanged(Collection<Media> selected) {
        final int count = selected.size();
        // For three selected items, next is enabled at full opacity and the title shows 3
        // formatted into label_selected_count. For zero, next goes back to disabled at half
        // opacity with the default title.
        hasSelection = count > 0;
        actionNext.setEnabled(hasSelection);
        actionNext.setAlpha(hasSelection ? 1.0f : 0.5f);
        if (hasSelection) {
            labelTitle.setText(getString(R.string.label_selected_count, count));
        } else {
            labelTitle.setText(R.string.label_my_video);
        }
    }

    @Override
    public void onProjectFinished(IxdenexProject project) {
        hideProgress();
        finishWithProject(project);
    }

    @Override
    public void onExit() {
        // Calls the superclass directly, so leaving skips the controller check and the discard
        // prompt in this class's onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void showProcessing() {
        // Dismissing first keeps a single progress dialog in progressDialog when processing is
        // shown repeatedly.
        hideProgress();
        progressDialog = ProgressDialog.show(this, "", getString(R.string.message_processing));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees every result before the music selection check below.
        getController().onActivityResult(requestCode, resultCode, data);

        if (requestCode == 500 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getController().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance to consume back; if it doesn't, an existing
        // selection triggers the discard prompt instead of leaving.
        if (!getController().handleBackPressed()) {
            if (hasSelection) {
                confirmDiscard();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter refreshes after the first start and after
        // returning from other screens.
        presenter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_select_video);
        // Views must be bound before initPresenter and setupPager, and initPresenter must run
        // first because setupPager reads fromRequest.
        ButterKnife.bind(this);
        initPresenter();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page view event with a null argument is tracked when the screen is destroyed.
        Analytics.getInstance().track(new PageViewEvent(null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop mirrors the registration in onStart, so events reach
        // this screen only while it is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Synchronize tab action with left-sided navigation button.
     *
     * @param event Pager indexing event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSwitch(TabSwitchEvent event) {
        final ImageView imageView = (ImageView) actionBack.getChildAt(0);

        // Moving to index 1 shows the back arrow, and moving away from index 1 restores the close
        // icon; other switches leave the icon as it is.
        if (1 == event.currentIndex) {
            imageView.setImageResource(R.drawable.ic_navigation_back_light);
        } else if (1 == event.previousIndex) {
            imageView.setImageResource(R.drawable.ic_close);
        }
    }

    /**
     * Receives {@link MediaSelectedEvent} and delegates the operation to the
     * internal presenter.
     *
     * @param event {@link MediaSelectedEvent} object
     */
    @Subscribe
    public void onVideoSelectionUpdate(MediaSelectedEvent event) {
        // With no thread mode, this runs on the posting thread, unlike onTabSwitch, which EventBus
        // delivers on the main thread.
        presenter.updateSelection(event.media, event.selected);
    }
}
