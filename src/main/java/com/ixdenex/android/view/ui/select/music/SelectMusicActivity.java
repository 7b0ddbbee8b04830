/*
 * Hosts a two-tab, non-swipeable pager for choosing a project's music and relays between the
 * pager's fragments and a MusicController. Fragments send choices over EventBus as
 * MusicSelectedEvent, and this activity forwards them to the controller's selectMedia. The
 * controller answers through the MusicSelectionCallback methods, which this activity turns into
 * EventBus posts (MediaUpdateEvent, MusicPlaybackEvent), dialogs and analytics. onProjectUpdated
 * decides whether to save, and onProjectSaved hands the project back. The requestMode flag, read
 * from the intent, picks the exit path; EventBus delivery only happens between onStart and onStop.
 */
package com.ixdenex.android.view.ui.select.music;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.analytics.ScreenViewEvent;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.media.Media;
import com.ixdenex.android.media.audio.IxdenexAudioPlayer;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.download.DownloadException;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.PagerActivity;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.create.CreateVideoActivity_;
import com.ixdenex.android.view.widget.LMViewPager;

public class SelectMusicActivity extends PagerActivity implements MusicSelectionCallback {

    /**
     * Label for pager page 0 (getTabView maps index 0 here); the tab fields are left non-private
     * so SelectMusicActivity_ViewBinding can assign them directly.
     */
    @BindView(R.id.label_tab_find_music)
    public TextView tabFindMusic;
    /**
     * Label for pager page 1, styled opposite to tabFindMusic by selectTab.
     */
    @BindView(R.id.label_tab_my_music)
    public TextView tabMyMusic;
    /**
     * Back button container; setupPager treats its first child as the ImageView whose icon is
     * swapped in request mode.
     */
    @BindView(R.id.icon_action_back)
    public ViewGroup actionBack;

    /**
     * Pages change only through selectTab, because setupPager turns swiping off.
     */
    @BindView(R.id.pager_music)
    public LMViewPager pager;

    /**
     * Singleton tracker set in initDependencies; callbacks that track events rely on onCreate
     * having run first.
     */
    private AnalyticsTracker analytics;

    /**
     * True only when the launching intent carried "request" as true. It then returns the project
     * as this activity's result instead of starting CreateVideoActivity_, finishes without asking
     * when no music is chosen, and shows a close icon on the back button.
     */
    private boolean requestMode = false;
    /**
     * Built once in initDependencies and driven by lifecycle methods, clicks and EventBus
     * selections; it reports back to this activity as its MusicSelectionCallback.
     */
    private MusicController musicController;

    /**
     * Keeps the selected state and colour in step: active labels get the primary colour, inactive
     * ones the light text colour.
     */
    private void styleTab(TextView label, boolean isActive) {
        label.setSelected(isActive);
        if (isActive) {
            label.setTextColor(ContextCompat.getColor(this, R.color.ixdenex_primary));
        } else {
            label.setTextColor(ContextCompat.getColor(this, R.color.ixdenex_text_color_common_light));
        }
    }

    /**
     * Tapping the tab that is already showing does nothing. For example, from page 0, selectTab(1)
     * hides the keyboard, highlights tabMyMusic, dims tabFindMusic and moves the pager to page 1.
     */
    private void selectTab(int i) {
        if (pager.getCurrentItem() != i) {
            TextView activeTab = getTabView(i);
            // Dismiss keyboard
            ErrorMessages.hideKeyboard(activeTab);
            // Update tab state
            styleTab(activeTab, true);
            // The other tab is found by flipping 0 and 1, so both labels change together.
            styleTab(getTabView(i == 0 ? 1 : 0), false);

            pager.setCurrentItem(i);
        }
    }

    /**
     * Final step after a save: closes the progress dialog, delivers the project, resets the
     * session tracker and finishes, in that order.
     */
    private void returnProject(IxdenexProject project) {
        Intent data = new Intent();

        // hide progress dialog
        dismissProgressDialog();

        // In request mode the caller receives the project under "project" in the result. Otherwise
        // the project goes to CreateVideoActivity_ under the same key, and the caller gets
        // RESULT_OK with no data.
        if (requestMode) {
            data.putExtra("project", project);
            setResult(RESULT_OK, data);
        } else {
            data.setClass(this, CreateVideoActivity_.class);
            data.putExtra("project", project);
            startActivity(data);
            setResult(RESULT_OK, null);
        }

        // The session reset runs on both paths, before finish.
        SessionTracker.getInstance().reset();
        finish();
    }

    /**
     * Maps a pager index to its label; any index other than 0 or 1 yields null.
     */
    private TextView getTabView(int i) {
        switch (i) {
            case 0:
                return tabFindMusic;
            case 1:
                return tabMyMusic;
            default:
                return null;
        }
    }

    private void initDependencies() {
        analytics = Analytics.getInstance();

        // Get intent information
        requestMode = this.getIntent().getBooleanExtra("request", false);
        // A missing "project" extra becomes a new IxdenexProject, so the controller is never given
        // null.
        IxdenexProject project = (IxdenexProject) getIntent().getSerializableExtra("project");
        if(project == null) {
            project = new IxdenexProject();
        }

        // Initialize dependencies
        AppContext appContext = new AppContext(this);
        ImageLoader imageLoader = new ImageLoader(this);

        // The same DownloadManager singleton feeds both the repository and the controller, and
        // this activity is passed last as the callback target.
        musicController = new MusicController(
                new IxdenexAudioPlayer(this),
                appContext,
                project,
                new ProjectRepository(imageLoader, appContext, DownloadManager.getInstance()),
                DownloadManager.getInstance(),
                this
        );
    }

    private void setupPager() {
        // Page 0 starts highlighted to match the pager's initial item set below.
        styleTab(tabFindMusic, true);

        MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setSwipeable(false);
        setViews(pager, adapter);
        pager.setCurrentItem(0);
        // In request mode the back icon shows a close image; navigateBack still behaves the same.
        if (requestMode) {
            ImageView button = (ImageView) actionBack.getChildAt(0);
            button.setImageResource(R.drawable.ic_close);
        }
    }

    /**
     * Asked only outside request mode, when the project has no music. The positive button tracks a
     * skip-music event and then saves; any other button cancels the pending save.
     */
    private void confirmNoMusic() {
        DialogHelper.showConfirmDialog(this, "",
                getString(R.string.message_confirm_no_music),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            analytics.track(new MusicAnalyticsEvent(ErrorMessages.getSkipMusicInfo(SelectMusicActivity.this)));
                            musicController.saveProject();
                        } else {
                            musicController.cancelSave();
                        }
                    }
                }
        );
    }

    @Override
    public void onMusicSelected(Media media) {
        Logger.info("Update");
        // Pushes the controller's media out to the pager fragments.
        EventBus.getDefault().post(new MediaUpdateEvent(media));
    }

    @Override
    public void onProjectUpdated(IxdenexProject project) {
        // Without music, request mode simply finishes, with no result set here, and normal mode
        // asks first; with music the project is saved straight away.
        if (project.getSelectedMusic() == null) {
            if (requestMode) {
                finish();
            } else {
                confirmNoMusic();
            }
        } else {
            musicController.saveProject();
        }
    }

    @Override
    public void onError(ControllerException e) {
        // The controller's error code picks both the message text and, below, the kind of dialog.
        int textId = e.getErrorCode();

        Logger.info("Error: " + textId);
        dismissProgressDialog();
        String message = ErrorMessages.getErrorMessage(this, textId);

        // The preview-stream failure is tracked only for a MusicControllerException caused by a
        // DownloadException, because that type carries the media to report.
        if (e.getCause() != null && e.getCause() instanceof DownloadException && e instanceof MusicControllerException) {
            MusicControllerException me = (MusicControllerException) e;
            analytics.track(new MusicAnalyticsEvent(
                    "[Error] Preview Song Stream Failed",
                    me.getMedia(),
                    ErrorMessages.getTrackingInfo(this)
            ));
        }

        // Codes 2 and -1 get a dialog with no retry. Every other code offers Retry, which reruns
        // confirmSelection; Cancel does nothing further.
        if (textId == 2) {
            DialogHelper.showDialog(this, getString(R.string.label_error), message);
        } else if (textId == -1) {
            DialogHelper.showDialog(this, getString(R.string.label_error), message);
        } else {
            DialogHelper.showDialog(this, getString(R.string.label_error), message,
                    getString(R.string.label_button_retry),
                    getString(R.string.label_button_cancel),
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                musicController.confirmSelection();
                            }
                        }
                    });
        }
    }

    @Override
    public void onMusicPlaying(Media audio) {
        Logger.info("onMusicPlaying");
        // Playback start and stop are both published as MusicPlaybackEvent, told apart by the
        // boolean flag (true here, false in onMusicStopped).
        EventBus.getDefault().post(new MusicPlaybackEvent(audio, true));
    }

    @Override
    public void onProjectSaved(IxdenexProject project) {
        // Reached once the controller has saved; all exits after a save go through returnProject.
        returnProject(project);
    }

    @Override
    public void onMusicStopped(Media audio) {
        Logger.info("onMusicStopped");
        EventBus.getDefault().post(new MusicPlaybackEvent(audio, false));
    }

    @Override
    public void onMediaChosen(Media media) {
        // A null media is ignored, so only real picks are tracked as "Use Song".
        if (media != null) {
            analytics.track(new MusicAnalyticsEvent(
                    "Use Song",
                    media,
                    ErrorMessages.getTrackingInfo(this)
            ));
        }
    }

    @OnClick(R.id.label_tab_find_music)
    public void displayAlbumTab() {
        selectTab(0);
    }

    @OnClick(R.id.label_tab_my_music)
    public void displayMotifTab() {
        selectTab(1);
    }

    @OnClick(R.id.icon_action_close)
    public void finishSelection() {
        // The close icon confirms the current selection rather than leaving directly; the outcome
        // arrives through onProjectUpdated or onError.
        musicController.confirmSelection();
    }

    @Override
    public void showProcessingDialog() {
        // The old dialog is dismissed first, so progressDialog holds at most one dialog at a time.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, "", getString(R.string.message_processing));
    }

    @OnClick(R.id.icon_action_back)
    public void navigateBack() {
        // The back icon behaves exactly like the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPager uses the bound views, so layout and binding must come first. initDependencies
        // must run before setupPager, which reads requestMode.
        setContentView(R.layout.screen_select_music);
        ButterKnife.bind(this);
        initDependencies();
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears the controller's current selection when the screen goes away.
        musicController.selectMedia((Media) null);
        Analytics.getInstance().track(new ScreenViewEvent(null));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller is paused while hidden; onResume resumes it and then refreshes it.
        musicController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        musicController.resume();
        musicController.refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops events from reaching the activity while it is
        // being stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void updateSelectedMusic(MusicSelectedEvent event) {
        // A null media means the fragment cleared its selection; the null is still forwarded to
        // the controller.
        if (event.media == null) {
            Logger.info("EventBus: Unselect");
        } else {
            Logger.info("EventBus: Select -> " + event.media.getName());
        }

        Media selectedMusic = event.media;
        if (selectedMusic != null) {
            // "Preview Song" is tracked only for media whose source id is 1.
            if (selectedMusic.getSourceId() == 1) {
                analytics.track(new MusicAnalyticsEvent(
                        "Preview Song",
                        selectedMusic,
                        ErrorMessages.getTrackingInfo(this)
                ));
            }
        }
        musicController.selectMedia(selectedMusic);
    }
}
