/*
 * Screen where the user picks videos from two pages, the device album and motifs, switched by tab
 * labels; the pager cannot be swiped. initViews builds a SelectVideoPresenter from its
 * collaborators, attaches this activity as its view and registers for EventBus events. The
 * presenter then drives the screen through the SelectVideoView callbacks: the selection count,
 * progress, errors, discard confirmation and the finished project. A finished project is either
 * handed back to the caller when isRequest is set, or sent to the music screen, which closes this
 * screen once it returns RESULT_OK.
 */
package com.ixdenex.android.app.view.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.app.annotation.ScreenLayout;
import com.ixdenex.android.app.presenter.SelectVideoPresenter;
import com.ixdenex.android.app.event.MediaSelectEvent;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.TagsUsedEvent;
import com.ixdenex.android.app.model.analytics.ProjectAnalyticsEvent;
import com.ixdenex.android.app.model.cache.LocalClipCache;
import com.ixdenex.android.app.model.handler.SocialCallbackHandler;
import com.ixdenex.android.app.model.session.MediaSessionProvider;
import com.ixdenex.android.app.model.session.SessionTracker;
import com.ixdenex.android.app.model.factory.MediaSourceFactory;
import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.app.ui.base.component.fragment.BaseFragment;
import com.ixdenex.android.app.view.BasePagerViewActivity;
import com.ixdenex.android.app.view.adapter.SelectVideoPagerAdapter;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.download.DownloadManager;
import com.ixdenex.android.util.AnalyticsParamsBuilder;
import com.ixdenex.android.util.DialogHelper;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.ui.select.music.SelectMusicActivity_;
import com.ixdenex.android.view.widget.LMViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@ScreenLayout(layout = R.layout.screen_select_video)
public class SelectVideoActivity extends BasePagerViewActivity implements SelectVideoPresenter.SelectVideoView {

    @BindView(R.id.label_tab_album)
    public TextView tabAlbum;

    @BindView(R.id.label_tab_motif)
    public TextView tabMotifs;

    @BindView(R.id.pager_video)
    public LMViewPager pager;

    @BindView(R.id.icon_action_back)
    public ViewGroup actionBack;

    @BindView(R.id.icon_action_next)
    public View actionNext;

    @BindView(R.id.label_screen_title)
    public TextView labelTitle;

    /**
     * Created in initViews; click handlers and event callbacks use it, so they rely on initViews
     * having run first.
     */
    public SelectVideoPresenter presenter;
    /**
     * When true, a finished project goes to presenter.completeRequest instead of opening the music
     * screen.
     */
    public boolean isRequest;

    /*
     UI Handlers
     */

    private void setTabSelected(TextView tab, boolean selected) {
        // The selected state is set together with the text color, primary when selected and the
        // light common color otherwise.
        tab.setSelected(selected);

        if (selected) {
            tab.setTextColor(getResources().getColor(R.color.ixdenex_primary));
        } else {
            tab.setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light));
        }
    }

    /**
     * Returns false and changes nothing when the requested page is already shown, so tapping the
     * active tab has no effect.
     */
    private boolean selectTab(int position) {
        // Set tab if the new one is selected
        if (pager.getCurrentItem() != position) {
            TextView tab = getTabView(position);
            ErrorMessages.highlight(tab);

            // Set tab
            setTabSelected(tab, true);
            // With only two tabs, the other tab is 1 for position 0 and 0 for position 1; it is
            // marked unselected so exactly one tab looks active.
            setTabSelected(getTabView(position == 0 ? 1 : 0), false);
            // Changing the page also fires the onPageSelected listener from initData, which sets
            // the same tab states again.
            pager.setCurrentItem(position);

            return true;
        }
        return false;
    }

    /**
     * Maps page 0 to the album tab and page 1 to the motifs tab; any other position returns null.
     */
    private TextView getTabView(int position) {
        TextView tab = null;

        switch (position) {
            case 0:
                tab = tabAlbum;
                break;
            case 1:
                tab = tabMotifs;
                break;
        }

        return tab;
    }

    /*
     SelectVideoView interface methods
     */

    @Override
    public void discardSelection() {
        // Only the positive button calls presenter.confirmDiscard(); the negative and neutral
        // buttons do nothing, so the selection is kept.
        DialogHelper.showDialog(this, "", getString(R.string.message_discard_selection),
                getString(R.string.label_button_ok), getString(R.string.label_cancel), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_POSITIVE:
                                presenter.confirmDiscard();
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                });
    }

    @Override
    public void updateSelectionCount(int count) {
        // For example, a count of 3 shows the formatted "selected" title with 3 and enables Next
        // at full opacity; 0 or less shows the default title and a half-transparent, disabled
        // Next.
        if (count > 0) {
            labelTitle.setText(getString(R.string.label_selected_count, count));
            actionNext.setEnabled(true);
            actionNext.setAlpha(1f);
        } else {
            labelTitle.setText(R.string.label_my_video);
            actionNext.setEnabled(false);
            actionNext.setAlpha(0.5f);
        }
        // The count is also stored as a tag on the title under R.id.tag_data, so other code can
        // read the current count from the view.
        labelTitle.setTag(R.id.tag_data, count);
    }

    @Override
    public void proceedWithProject(IxdenexProject project) {
        // proceed to add music
        Bundle data = null;
        // In request mode the project goes back through the presenter; otherwise the music screen
        // is opened with request code 100, which onActivityResult checks.
        if (isRequest) {
            presenter.completeRequest(project);
        } else {
            // The project is passed to the music screen under the "project" key of the bundle.
            data = new AnalyticsParamsBuilder()
                    .put("project", project)
                    .build();

            presenter.openScreenForResult(100, SelectMusicActivity_.class,
                    data);
        }

        // Analytics: CLIP selected
        List<String> tags = new ArrayList<>();
        // Only clips from IXDENEX_API are tracked one by one and contribute tags. Empty and
        // repeated tags are skipped, so clips tagged "a", "a" and "" give ["a"]. The "Tags Used"
        // event is sent even when the list is empty.
        for (IxdenexClip clip : project.getClips()) {
            if (clip.getSource() == IxdenexClip.Source.IXDENEX_API) {
                Analytics.getInstance().track(new ProjectAnalyticsEvent(clip));

                // Analytics: tags selected
                String tag = clip.getBucketName();
                if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) tags.add(tag);
            }
        }
        // The trailing 1 is passed to TagsUsedEvent as given.
        Analytics.getInstance().track(new TagsUsedEvent("Tags Used", tags.toArray(new String[tags.size()]),
                1));

        // Analytics: PROJECT created
        Analytics.getInstance().track(new ProjectAnalyticsEvent(project));

    }

    @Override
    public void showProgress() {
        // Closes an earlier dialog first, so repeated calls never leave two progress dialogs on
        // screen.
        if (progressDialog != null) progressDialog.dismiss();

        progressDialog = ProgressDialog.show(this, "", getString(R.string.message_processing));
    }

    @Override
    public void showError(int errorCode) {
        // Dismiss progress
        if (progressDialog != null) progressDialog.dismiss();

        String error = ErrorMessages.getErrorMessage(this, errorCode);
        // Error code 2 gets a plain error dialog without retry; any other code offers Retry, which
        // calls presenter.proceed() again.
        if (errorCode == 2) {
            DialogHelper.showDialog(this, getString(R.string.label_error), error);
        } else {
            DialogHelper.showDialog(this, getString(R.string.label_error), error,
                    getString(R.string.label_button_retry), getString(R.string.label_button_cancel),
                    null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (i == DialogInterface.BUTTON_POSITIVE) presenter.proceed();
                        }
                    });
        }
    }

    @Override
    public void returnProject(IxdenexProject project) {
        // Dismiss progress
        if (progressDialog != null) progressDialog.dismiss();

        // Return project
        Bundle data = new AnalyticsParamsBuilder().put("project", project).build();
        // The project goes back under the same "project" key used for the music screen, with
        // RESULT_OK.
        presenter.finishWithResult(RESULT_OK, data);
    }

    /*
     LifeCycle callbacks
     */

    @Subscribe
    public void handleMediaSelectEvent(MediaSelectEvent event) {
        // Do not handle empty selection
        if (event.media == null) return;

        // Handle selected media
        presenter.onMediaSelected();
    }

    @Override
    public void initViews() {
        // initialize presenter
        MediaSource mediaSource = MediaSourceFactory.DEVICE.toMediaSource();
        ImageLoader imageLoader = new ImageLoader(this);
        // The collaborators are created fresh here, except DownloadManager, SessionTracker and
        // EventBus, which come from shared getInstance/getDefault accessors.
        AppContext appContext = new AppContext(this);

        DownloadManager downloadManager = DownloadManager.getInstance();
        EventBus eventBus = EventBus.getDefault();
        // Handler bound to the main looper, so the social callback handler can post its work to
        // the UI thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());

        SessionTracker tracker = SessionTracker.getInstance();
        MediaSessionProvider sessionProvider = new MediaSessionProvider(tracker, mediaSource,
                appContext);

        LocalClipCache clipCache = new LocalClipCache();
        ProjectRepository projectRepository = new ProjectRepository(imageLoader, appContext,
                downloadManager);

        SocialCallbackHandler socialCallbackHandler = new SocialCallbackHandler(this, uiHandler);

        // The same SessionTracker goes both to the presenter and to the MediaSessionProvider, so
        // they share one tracker.
        presenter = new SelectVideoPresenter(tracker, sessionProvider, clipCache, projectRepository,
                socialCallbackHandler);
        presenter.attachView(this);
        // attach registers the presenter with the base activity, in addition to attaching this
        // activity as its view.
        attach(presenter);

        // register event bus
        eventBus.register(this);
    }

    @Override
    public void initData() {
        // init adapter
        SelectVideoPagerAdapter adapter = new SelectVideoPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through the tab clicks in selectTab.
        pager.setSwipeable(false);
        // Keeps the tab highlight in step with the page shown, whatever moved the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TextView selected = getTabView(position);
                setTabSelected(selected, true);
                setTabSelected(getTabView(position == 0 ? 1 : 0), false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        initPager(pager, adapter);

        // set default tab
        setTabSelected(tabAlbum, true);
        actionNext.setEnabled(false);
        actionNext.setAlpha(0.5f);
        labelTitle.setTag(R.id.tag_data, 0);
    }

    @OnClick(R.id.label_tab_album)
    public void displayAlbumTab() {
        selectTab(0);
    }

    @OnClick(R.id.label_tab_motif)
    public void displayMotifTab() {
        selectTab(1);
    }

    @OnClick(R.id.icon_action_back)
    public void navigateBack() {
        presenter.navigateBack();
    }

    @OnClick(R.id.icon_action_next)
    public void navigateNext() {
        // Next does nothing until updateSelectionCount has reported at least one selected item.
        if (actionNext.isEnabled()) {
            presenter.proceed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; this screen then reacts only to request code 100
        // with RESULT_OK, so a cancelled music screen leaves it open.
        super.onActivityResult(requestCode, resultCode, data);

        // Close once the music screen returns successfully
        if (requestCode == 100
                && resultCode == RESULT_OK) finish();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first; the presenter handles it only when there
        // is no fragment or the fragment returns false.
        BaseFragment remove = getCurrentFragment();
        if (remove == null || !remove.onBackPressed()) {
            presenter.navigateBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews, so the event bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
