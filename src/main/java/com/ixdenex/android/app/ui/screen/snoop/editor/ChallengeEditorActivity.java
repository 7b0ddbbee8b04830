/*
 * Hosts the challenge video editor. It wires an EditorPresenter to the preview surface, an
 * EditorOverlay, a shuffle-preview option and a vertical list of editor options, and implements
 * EditorCallback so that presenter events update those views. onCreate must bind views before
 * initProject builds the presenter, and initEditorViews needs that presenter, so the order is
 * fixed. Export goes from the export button through a confirmation and StoragePermissions, then
 * requestExport's login check, into the presenter's export, with progress posted as
 * ExportProgressEvent on the EventBus. A save request opens SaveIxdenexDialog, whose onSave moves
 * or deletes files, starts UploadService and ends in completeExport, which leaves for the Snoop
 * tab.
 */
package com.ixdenex.android.app.ui.screen.snoop.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.api.service.EditorApi;
import com.ixdenex.android.app.data.network.download.FileDownloader;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.app.data.services.upload.UploadService;
import com.ixdenex.android.app.data.util.StringChecks;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.model.analytics.ProjectEventTracker;
import preferences.AppPreferenceStore;
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity_;
import com.ixdenex.android.app.ui.screen.onboard.OnboardingDialog;
import com.ixdenex.android.app.ui.screen.snoop.main.SnoopMainFragment;
import com.ixdenex.android.app.ui.screen.social.SocialMainActivity;
import com.ixdenex.android.core.file.FileCacheHelper;
import com.ixdenex.android.data.event.ExportProgressEvent;
import com.ixdenex.android.media.audio.metadata.AudioWaveform;
import com.ixdenex.android.media.editor.EditorEngine;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.network.upload.ChallengeUploadRequest;
import com.ixdenex.android.file.AppFileManager;
import com.ixdenex.android.file.MediaFile;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.util.AppSettings;
import app.util2.DateUtils;
import com.ixdenex.android.common.AlertDialogs;
import com.ixdenex.android.util.ErrorMessages;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.create.EditorOptionAdapter;
import com.ixdenex.android.view.ui.create.EditorCallback;
import com.ixdenex.android.view.ui.create.EditorPresenter;
import com.ixdenex.android.view.ui.create.ProjectAnalytics;
import com.ixdenex.android.view.ui.create.div.EditorOverlay;
import com.ixdenex.android.view.ui.create.div.ShufflePreviewEditorOption;
import com.ixdenex.android.view.ui.share.SaveIxdenexDialog;
import com.ixdenex.android.view.widget.LMScrollToggleLinearLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.SpacingItemDecoration;

import java.io.File;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

@SuppressLint("Registered")
public class ChallengeEditorActivity extends BaseActivity implements EditorCallback{

    @BindView(R.id.editor_opt_list)
    public LMSimpleRecyclerView editorOptionList;
    private EditorOptionAdapter editorAdapter;
    @BindView(R.id.preview_surface)
    public ZoomableTextureView previewSurface;

    /**
     * Static, so it is shared by all instances; onCreate loads it from Firebase Remote Config key
     * "onboardingSeriesEditor", and showOnboardingOnce compares it with "onboardingSeries1Eng".
     */
    public static String onboardingSeries;
    private AppPreferenceStore preferenceStore;

    private AppFileManager mediaEditor;
    private EditorPresenter editorPresenter;
    public ProjectMetadata projectMetadata;
    private EditorOverlay optionsController;

    private ShufflePreviewEditorOption shufflePreviewOption;
    /**
     * Read once when the activity is constructed and refreshed only when the login screen returns
     * with request code 201; requestExport decides from it whether to export or ask for login.
     */
    private boolean isLoggedIn = com.ixdenex.android.session.UserSession.isLoggedIn();

    /**
     * True from onResume until onStop; the save callback uses it to decide whether completeExport
     * can run now or must wait for the next onResume.
     */
    private boolean isVisible = true;
    /**
     * Set when a save finishes while the screen is not visible; onResume clears it and runs
     * completeExport once.
     */
    private boolean pendingSave = false;

    /**
     * Built in onProjectSaveRequested and read by the save dialog callback and by completeExport,
     * so completeExport relies on a save request having happened first.
     */
    private Bundle shareBundle = null;
    /**
     * Both paths come from onExportFinished and go into the ChallengeUploadRequest built in
     * onSave.
     */
    private String thumbnailPath;
    private String previewPath;
    /**
     * While true, onPause refreshes the preview. Denied or blocked storage and completeExport
     * clear it, so leaving the screen at those points does not refresh the preview.
     */
    private boolean keepPreviewOnPause = true;


    @Override
    public String getScreenName() {
        return "Editor View Screen";
    }

    /**
     * The message names only the parent folder and the file, e.g. a file at /storage/DCIM/a.mp4 is
     * shown as "DCIM/a.mp4".
     */
    private void showSavedMessage(MediaFile exportFile) {
        Toast toast = Toast.makeText(
                this,
                getString(R.string.message_saved_video, new File(exportFile.getPath()).getParentFile().getName() + "/" + exportFile.getName()),
                Toast.LENGTH_SHORT
        );
        toast.show();
    }

    /**
     * Saves the draft before navigating and finishes, so the editor is not left on the back stack.
     */
    private void openTabActivity(int currentTab, int innerTab) {
        saveDraft();
        Intent intent = new Intent(this, LMTabActivity_.class);
        intent.putExtra("tab", currentTab);
        intent.putExtra("inner_tab", innerTab);
        startActivity(intent);
        finish();
    }

    /**
     * Opens tab 1, inner tab 0, with a "tab_data" bundle whose "detail" is SnoopMainFragment's
     * simple class name; like openTabActivity it saves the draft and finishes.
     */
    private void openSnoopTab() {
        saveDraft();
        Intent intent = new Intent(this, LMTabActivity_.class);
        intent.putExtra("tab", 1);
        Bundle tabData = new Bundle();
        tabData.putString("detail", SnoopMainFragment.class.getSimpleName());
        intent.putExtra("tab_data", tabData);
        intent.putExtra("inner_tab", 0);
        startActivity(intent);
        finish();
    }

    private void openMainTab() {
        openTabActivity(0, 0);
    }

    /**
     * Needs editorPresenter and mediaEditor from initProject, which is why onCreate calls
     * initProject first. The option adapter takes the presenter's clip provider and metadata, and
     * each list item gets a 4dp spacing decoration.
     */
    private void initEditorViews() {
        optionsController = new EditorOverlay(this, editorPresenter, mediaEditor);
        optionsController.setup();

        shufflePreviewOption = new ShufflePreviewEditorOption(this, editorPresenter);
        shufflePreviewOption.initAnimationsAndSensor();

        com.ixdenex.android.media.image.ImageLoader previewAdapter = new com.ixdenex.android.media.image.ImageLoader(this);
        editorAdapter = new EditorOptionAdapter(this, editorPresenter, projectMetadata, editorPresenter.getClipProvider(), previewAdapter);
        LMScrollToggleLinearLayoutManager layoutManager = new LMScrollToggleLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        editorOptionList.setLayoutManager(layoutManager);
        editorOptionList.setAdapter(editorAdapter);
        int spacing = getPixelDimension(R.dimen.margin_4dp);
        editorOptionList.addItemDecoration(new SpacingItemDecoration(spacing, 0, 0, 0));

        previewSurface.setOpaque(false);
    }

    /**
     * Sets up preferences and the file manager with the app's export directory and the activity
     * cache directory, then reads the project passed as the "project" extra and creates the
     * presenter around it.
     */
    private void initProject() {
        preferenceStore = new AppPreferenceStore(AppPreferences.getInstance());
        mediaEditor = new AppFileManager(this) {};
        mediaEditor.setExportDirectory(AppSettings.getInstance().outputDirectory);
        mediaEditor.setCacheDirectory(getCacheDir().getPath());

        // Keeps metadata already set on the field and only creates an empty one when there is
        // none.
        if (projectMetadata == null) {
            projectMetadata = new ProjectMetadata();
        }

        IxdenexProject ixdenexProject = null;
        if (getIntent().getExtras() != null) {
            ixdenexProject = (IxdenexProject) getIntent().getExtras().getSerializable("project");
        }
        if (ixdenexProject == null) {
            return;
        }
        // The stored type index is used as an ordinal into ProjectMetadata.Type.values(), e.g.
        // index 0 picks the first constant; an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        projectMetadata.setType(ProjectMetadata.Type.values()[ixdenexProject.getTypeIndex()]);
        // An opened project starts as unpublished and pending export; onProjectSaveRequested sets
        // pending export back to false.
        ixdenexProject.setPublished(false);
        ixdenexProject.setPendingExport(Boolean.TRUE);
        // A null or empty region is replaced with the app's default region.
        if (StringChecks.Checker.isNullOrEmpty(ixdenexProject.getRegion())) {
            ixdenexProject.setRegion(AppSettings.getInstance().defaultRegion);
        }

        // The "New Project" analytics event is only sent for metadata in the CREATE state, not for
        // projects being reopened.
        if (projectMetadata.getInstantiateState() == ProjectMetadata.InstantiateState.CREATE) {
            ProjectAnalytics.trackProject("New Project", ixdenexProject, projectMetadata, true);
        }
        // The presenter receives previewSurface, so views must already be bound by
        // ButterKnife.bind, which onCreate runs before initProject.
        editorPresenter = new EditorPresenter(
                this,
                mediaEditor,
                new EditorEngine(),
                this,
                ServiceFactory.createService(this, EditorApi.class),
                ixdenexProject,
                projectMetadata,
                FileDownloader.getInstance(),
                new FileCacheHelper(mediaEditor),
                previewSurface
        );
    }

    /**
     * Order matters: layout and view binding, then the remote onboarding value, then initProject,
     * initEditorViews and finally editorPresenter.start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_create);
        ButterKnife.bind(this);

        com.google.firebase.remoteconfig.FirebaseRemoteConfig config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
        onboardingSeries = config.getString("onboardingSeriesEditor");
        initProject();
        initEditorViews();
        editorPresenter.start();
    }

    /**
     * After the framework teardown, the sticker selection is cleared and the clip option's
     * resources are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        editorAdapter.stickerOption.clearSelection();
        editorAdapter.clipOption.release();
    }

    /**
     * Pauses the presenter and the shuffle sensor before the framework pause; the preview is
     * refreshed only while keepPreviewOnPause is still true.
     */
    @Override
    protected void onPause() {
        editorPresenter.pause();
        shufflePreviewOption.stopSensing();
        if (keepPreviewOnPause) {
            resetPreview();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ErrorMessages.hideKeyboard(this);
        shufflePreviewOption.startSensing();

        isVisible = true;

        // Completes a save that finished while the screen was hidden; the flag is cleared first so
        // it runs only once.
        if (pendingSave) {
            pendingSave = false;
            completeExport();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    /**
     * Preview progress is logged. An ERROR reports "Too Many Clips" to analytics, puts the overlay
     * into its error state and offers to export anyway, where the positive button calls
     * startExport. Any other status updates the overlay's progress.
     */
    public void onPreviewProgress(float processed, float total, com.ixdenex.android.media.editor.ProgressStatus status) {
        logging.Logger.log(processed + "/" + total + " --> " + status);
        if (status == com.ixdenex.android.media.editor.ProgressStatus.ERROR) {
            Analytics.getInstance().event("[Error] Preview Video Failed").put("Error", "Too Many Clips").put("Source", "Challenge Editor").send();
            optionsController.onError();

            String positiveLabel = getString(R.string.label_export);
            String negativeLabel = getString(R.string.label_ignore);
            showDialog(
                    null,
                    getString(R.string.message_error_preview),
                    positiveLabel,
                    negativeLabel,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startExport();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    // Do nothing
                                    break;
                            }
                        }
                    }
            );
            // The error case returns early, so the overlay gets no progress update with the ERROR
            // status.
            return;
        }
        optionsController.updateProgress(processed, total, status);
    }

    /**
     * Turns export progress into an ExportProgressEvent on the EventBus. The first call dismisses
     * the "exporting" dialog left by showExportProgress.
     */
    public void onExportProgress(float exported, float total, com.ixdenex.android.media.editor.ProgressStatus status, Bundle bundle) {
        if (progressDialog != null) {
            dismissProgressDialog();
            progressDialog = null;
        }
        // Both values are scaled by 100 and rounded, e.g. exported 0.456 and total 1.0 give 46 and
        // 100, so progress is 46.0. A total below 0.005 rounds to 0, and the float division then
        // yields Infinity, or NaN when exported is also 0.
        int exportedInt = Math.round(exported * 100f);
        int totalInt = Math.round(total * 100f);
        float progress = ((float) exportedInt / (float) totalInt) * 100;
        // Any status other than FINISHED is capped at 99, e.g. 100/100 while still processing is
        // posted as 99, so 100 percent comes only from onExportFinished.
        if (status != com.ixdenex.android.media.editor.ProgressStatus.FINISHED && progress >= 100) {
            progress = 99;
        }
        if (status == com.ixdenex.android.media.editor.ProgressStatus.ERROR) {
            Analytics.getInstance().event("[Error] Export Video Failed").send();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExportProgressEvent(exportedInt, totalInt, progress, status));
        } else if (status == com.ixdenex.android.media.editor.ProgressStatus.FINISHED) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExportProgressEvent(99, 100, 99, com.ixdenex.android.media.editor.ProgressStatus.PROCESSING));
            releaseEditor();
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ExportProgressEvent(exportedInt, totalInt, progress, status));
        }
    }

    /**
     * The isPreview flag is the only thing that splits presenter progress between the preview and
     * export handlers.
     */
    @Override
    public void onProgressUpdate(float processed, float total, boolean isPreview, com.ixdenex.android.media.editor.ProgressStatus status, Bundle bundle) {
        if (isPreview) {
            onPreviewProgress(processed, total, status);
        } else {
            onExportProgress(processed, total, status, bundle);
        }
    }

    /**
     * The timeline gets the total duration in whole seconds by integer division, e.g. 12,500 ms
     * becomes 12; currentMs is not used.
     */
    @Override
    public void onTimeChanged(int currentMs, int totalMs) {
        editorAdapter.timelineOption.setPosition(totalMs / 1000);
    }

    @Override
    public void onDisplayDimensionReady(int width, int height, IxdenexProject.AspectRatio ratio) {
        logging.Logger.log("callback.onDisplayDimensionReady");
        optionsController.setDisplayDimension(width, height, ratio);
        editorAdapter.aspectRatioOption.showAspectRatio(ratio);
    }

    @Override
    public void onDurationReady(long durationMs) {
        logging.Logger.log("callback.onDurationReady");
        editorAdapter.timelineOption.setDuration(durationMs);
        editorAdapter.clipOption.refresh();
    }

    /**
     * Only this callback is posted to the UI thread before it touches the clip option.
     */
    @Override
    public void onClipReady(IxdenexClip ixdenexClip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editorAdapter.clipOption.selectClip(ixdenexClip);
            }
        });
    }

    @Override
    public void onFilterReady(IxdenexFilter ixdenexFilter) {
        logging.Logger.log("callback.onFilterReady");
        editorAdapter.filterOption.selectFilter(ixdenexFilter);
    }

    @Override
    public void onMusicReady(IxdenexMusic ixdenexMusic, AudioWaveform waveform) {
        logging.Logger.log("callback.onMusicReady");
        editorAdapter.musicOption.bindMusic(ixdenexMusic, waveform);
    }

    @Override
    public void onStickersReady(final IxdenexSticker... stickers) {
        logging.Logger.log("callback.onStickersReady");
        editorAdapter.stickerOption.setStickers(stickers);
    }

    @Override
    public void onStickerReady(IxdenexSticker sticker) {
        logging.Logger.log("callback.onStickerReady");
        editorAdapter.stickerOption.selectSticker(sticker);
    }

    /**
     * Denied and blocked storage both stop onPause from refreshing the preview and show a short
     * toast.
     */
    protected void onStorageDenied() {
        keepPreviewOnPause = false;
        Toast.makeText(this, getString(R.string.message_access_ext_storage_denied), Toast.LENGTH_SHORT).show();
    }

    protected void onStorageBlocked() {
        keepPreviewOnPause = false;
        Toast.makeText(this, getString(R.string.message_access_ext_storage_blocked), Toast.LENGTH_SHORT).show();
    }

    /**
     * The rationale dialog cannot be cancelled and has only a positive label, so the request
     * proceeds only when OK is pressed.
     */
    protected void onStoragePermissionRationale(final PermissionRequest request) {
        AlertDialogs.showDialog(
                this,
                null,
                getString(R.string.message_access_ext_storage_rationale),
                getString(R.string.label_button_ok),
                null,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                request.proceed();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }
        ).setCancelable(false);
    }

    @Override
    public void onControllerError(ControllerException e) {
        // Error code 300 is handled as "no clips": the export dialog is dismissed and cleared, and
        // an alert is shown. Every other code just puts the overlay into its error state.
        if (e.getErrorCode() == 300) {
            dismissProgressDialog();
            progressDialog = null;
            showAlert("", getString(R.string.message_no_clips));
        } else {
            optionsController.onError();
        }
    }

    @Override
    public void onPreviewReady() {
        logging.Logger.log("callback.onPreviewReady");
        optionsController.onPreviewReady();
    }

    @Override
    public void onPreDisplay() {
        logging.Logger.log("callback.onPreDisplay");
        optionsController.onPreDisplay();
    }

    @Override
    public void onPreviewLoading() {
        logging.Logger.log("callback.onPreviewLoading");
        optionsController.onPreviewLoading();
    }

    @Override
    public void onDisplayPaused() {
        logging.Logger.log("callback.onDisplayPaused");
        optionsController.pause();
    }

    @Override
    public void onDisplayStopped() {
        logging.Logger.log("callback.onDisplayStopped");
        optionsController.stop();
    }

    @Override
    public void onExportFinished(String thumbnailPath, String previewPath) {
        this.thumbnailPath = thumbnailPath;
        this.previewPath = previewPath;
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExportProgressEvent(100, 100, 100, com.ixdenex.android.media.editor.ProgressStatus.FINISHED));
    }

    /**
     * Refreshes the preview, then gives the new list to both the overlay and the clip option; an
     * empty list also shows the overlay's empty state.
     */
    @Override
    public void onClipsReady(List<IxdenexClip> ixdenexClips) {
        logging.Logger.log("callback.onClipsReady");
        resetPreview();
        optionsController.setClips(ixdenexClips);
        editorAdapter.clipOption.setClips(ixdenexClips);
        if (ixdenexClips.size() == 0) {
            optionsController.showEmptyState();
        }
    }

    /**
     * Stores the paths and the project in shareBundle with the preview path under "share_path" and
     * the thumbnail path under "export_path", marks the project as modified now and no longer
     * pending export, saves it, and opens the save dialog.
     */
    @Override
    public void onProjectSaveRequested(String _previewPath, String _thumbnailPath, IxdenexProject ixdenexProject) {
        shareBundle = new Bundle();
        shareBundle.putString("share_path", _previewPath);
        shareBundle.putString("export_path", _thumbnailPath);
        shareBundle.putSerializable("project", ixdenexProject);
        // The last-modified stamp uses the "yyyy-MM-dd HH:mm:ss" pattern, e.g. 2000-01-31
        // 13:05:09.
        ixdenexProject.setLastModified(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        ixdenexProject.setPendingExport(Boolean.FALSE);
        editorPresenter.saveProject();

        // Dismissing the dialog restores and replays the preview and turns shuffle back on,
        // undoing what requestExport disabled.
        SaveIxdenexDialog.open(getSupportFragmentManager(), new SaveIxdenexDialog.SaveCallback(shareBundle) {
            @Override
            public void onDismissed() {
                // When the dialog closes the preview is restored and restarted, and the shuffle
                // option that requestExport disabled is enabled again.
                editorAdapter.titleOption.clearFocus();
                editorPresenter.restorePreview();
                editorPresenter.play();
                shufflePreviewOption.setShuffleEnabled(true);
            }

            @Override
            public void onSave(String upload_id, String filter_id, boolean isPremium, boolean useMusic) {
                // Reads the values back from the callback payload: "export_path" becomes the local
                // previewPath and "share_path" becomes exportPath.
                Bundle extraData = (Bundle) getPayload();
                IxdenexProject ixdenexProject = (IxdenexProject) extraData.getSerializable("project");
                final String previewPath = extraData.getString("export_path");
                String exportPath = extraData.getString("share_path");

                // The local previewPath shadows the field, so the exported preview path from
                // onExportFinished is reached through ChallengeEditorActivity.this; thumbnailPath
                // is the field set there as well.
                final ChallengeUploadRequest uploadRequest = new ChallengeUploadRequest(
                        ixdenexProject,
                        previewPath,
                        thumbnailPath,
                        ChallengeEditorActivity.this.previewPath,
                        upload_id,
                        com.ixdenex.android.app.util.UserAuth.getToken(),
                        com.ixdenex.android.session.UserSession.getCurrentUser().getId(),
                        useMusic
                );

                // With music, the "share_path" file is moved into the gallery directory when it
                // exists, and otherwise the "export_path" file is copied there. A media-scanner
                // broadcast makes the file visible to gallery apps, and shareBundle is updated to
                // its new path. Without music, the "share_path" file is deleted if present.
                if (useMusic) {
                    MediaFile exportFile;
                    if (mediaEditor.getFile(null, exportPath).exists()) {
                        exportFile = mediaEditor.moveToDirectory(mediaEditor.getGalleryDirectory(), mediaEditor.getFile(null, exportPath));
                    } else {
                        exportFile = mediaEditor.copyToDirectory(mediaEditor.getGalleryDirectory(), mediaEditor.getFile(null, previewPath));
                    }
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(Uri.fromFile(new File(exportFile.getPath())));
                    sendBroadcast(scanFileIntent);
                    shareBundle.putString("share_path", exportFile.getPath());

                    showSavedMessage(exportFile);
                } else {
                    MediaFile exportFile = mediaEditor.getFile(null, exportPath);
                    if (exportFile.exists()) {
                        exportFile.delete();
                    }
                }

                // Upload to server
                Intent activityIntent = new Intent(ChallengeEditorActivity.this, UploadService.class);
                // The upload runs in UploadService from the serialized request, so it carries on
                // after this screen finishes.
                activityIntent.putExtra("upload_request", uploadRequest);
                startService(activityIntent);
                Toast.makeText(ChallengeEditorActivity.this, getString(R.string.label_upload), Toast.LENGTH_SHORT).show();

                // completeExport reads this flag and treats a missing value as true.
                shareBundle.putBoolean("save_gallery", useMusic);

                // Navigation waits until the screen is visible again; otherwise onResume completes
                // it through pendingSave.
                if (isVisible) {
                    completeExport();
                } else {
                    pendingSave = true;
                }
            }
        });
    }

    /**
     * Stops and refreshes the preview, deletes the file named by the bundle's "path" key when the
     * gallery flag is false, and leaves for the Snoop tab.
     */
    private void completeExport() {
        editorPresenter.stop();
        editorPresenter.refreshPreview();
        final Bundle extraBundle = shareBundle;
        final String shareFrom = extraBundle.getString("path");
        final boolean saveToGallery = extraBundle.getBoolean("save_gallery", true);
        // A failed delete is only printed, so navigation still happens.
        if (!saveToGallery) {
            try {
                MediaFile removeFile = mediaEditor.getFile(null, shareFrom);
                removeFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared before leaving so the onPause caused by finishing does not refresh the preview
        // again.
        keepPreviewOnPause = false;
        openSnoopTab();
    }

    @Override
    public void onTitleUpdated(String text, String subText, int presetStyle, IxdenexProject.Align align) {
        logging.Logger.log("callback.onTitleUpdate");
        editorAdapter.titleOption.setTitle(text, subText, presetStyle, align);
        optionsController.setTitle(text, subText, presetStyle, align);
    }

    @Override
    public void onTitleEnabled(boolean enable) {
        logging.Logger.debug("callback.onTitleEnabled");
        editorAdapter.titleOption.setTitleEnabled(enable);
        optionsController.setTitleEnabled(enable);
    }

    @Override
    public void onOverlayChanged() {
        logging.Logger.log("callback.onOverlayChanged");
        onPreDisplay();
        optionsController.updateOverlay(editorPresenter.getProject());
    }

    @Override
    public void onClipsShuffled() {
        logging.Logger.log("callback.onClipsShuffled");
        shufflePreviewOption.fadeOutPreview();
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }

    /**
     * Asks the presenter to refresh the preview. It is called from onPause, onClipsReady and
     * completeExport.
     */
    public void resetPreview() {
        editorPresenter.refreshPreview();
    }

    /**
     * Request code 201 is the login screen from showLoginDialog. It refreshes isLoggedIn and
     * retries the export whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 201:
                isLoggedIn = com.ixdenex.android.session.UserSession.isLoggedIn();
                startExport();
                break;
            default:
                // Other request codes need RESULT_OK and data carrying a "project" extra. Code 0
                // adds the returned clips and code 1 sets the selected music when one is present,
                // while any cancelled or empty result tells the presenter the selection was
                // cancelled.
                if (resultCode == RESULT_OK && data != null) {
                    IxdenexProject project = (IxdenexProject) data.getSerializableExtra("project");
                    switch (requestCode) {
                        case 0:
                            ProjectEventTracker.track("Editor Add Clip", project, "leanplum");
                            editorPresenter.addClips(project.getClips());
                            break;
                        case 1:
                            if (project.getSelectedMusic() != null) {
                                editorPresenter.setMusic(project.getSelectedMusic());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    editorPresenter.onSelectionCancelled();
                }
        }
    }

    /**
     * Back does not leave directly: only "yes" saves the project and opens the main tab, which
     * saves again through saveDraft.
     */
    @Override
    public void onBackPressed() {
        showDialog("", getString(R.string.message_save_project), getString(R.string.label_yes), getString(R.string.label_cancel), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        editorPresenter.saveProject();
                        openMainTab();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                    default:
                        // Do nothing
                        break;
                }
            }
        });
    }

    public void saveDraft() {
        editorPresenter.saveProject();
    }

    /**
     * Export continues only through StoragePermissions' check with this activity.
     */
    public void startExport() {
        StoragePermissions.requestExportWithCheck(this);
    }

    /**
     * Logged-in users get the progress dialog, shuffle is disabled until the save dialog is
     * dismissed, and the export paths are requested. Index 1 is passed as the preview path and
     * index 0 as the thumbnail path, and a null result skips the export call.
     */
    public void requestExport() {
        if (isLoggedIn) {
            showExportProgress();

            shufflePreviewOption.setShuffleEnabled(false);

            String[] paths = editorPresenter.getExportPaths(EditorPresenter.EXPORT_FOLDER, EditorPresenter.SHARE_FOLDER);
            if (paths != null) {
                String _previewPath = paths[1];
                String _thumbnailPath = paths[0];
                editorPresenter.export(_previewPath, _thumbnailPath);
            }
        } else {
            showLoginDialog();
        }
    }

    @OnClick(R.id.icon_action_export)
    public void exportIxdenex(View exportButton) {
        // Moves focus to the overlay and clears the title option's focus, ending any title edit
        // before export.
        optionsController.getFocusView().requestFocus();
        editorAdapter.titleOption.clearFocus();

        // An untagged button asks to confirm and then exports. A tagged button instead hands the
        // preview's current transform to the clip option.
        if (exportButton.getTag() == null) {
            String positiveLabel = getString(R.string.label_yes);
            String negativeLabel = getString(R.string.label_cancel);
            showDialog(
                    "",
                    getString(R.string.message_export_project),
                    positiveLabel,
                    negativeLabel,
                    null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    startExport();
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    // Do nothing
                                    break;
                            }
                        }
                    }
            );
        } else {
            Matrix matrix = previewSurface.getTransform(null);
            float[] values = new float[9];
            matrix.getValues(values);
            // Matrix.getValues fills a 3x3 row-major array, so this picks translate X, translate
            // Y, scale X, scale Y, skew X and skew Y. For example, a scale of 2 with translation
            // (10, 20) gives [10, 20, 2, 2, 0, 0].
            float[] aspectMatrix = new float[]{values[2], values[5], values[0], values[4], values[1], values[3]};
            editorAdapter.clipOption.applyTransform(aspectMatrix);
        }
    }

    /**
     * Uses the same string for title and message. The positive button opens the social login
     * screen for result code 201, which onActivityResult answers by retrying the export.
     */
    public void showLoginDialog() {
        AlertDialogs.showDialog(
                this,
                getString(R.string.message_not_logged_in),
                getString(R.string.message_not_logged_in),
                getString(R.string.label_social_action),
                getString(R.string.label_button_cancel),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent loginRegister = new Intent(ChallengeEditorActivity.this, SocialMainActivity.class);
                                loginRegister.putExtra("source", ChallengeEditorActivity.this.getClass().getSimpleName());
                                startActivityForResult(loginRegister, 201);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * At most one dialog is shown; the first onExportProgress or a code 300 controller error
     * dismisses it and clears the field.
     */
    public void showExportProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", getString(R.string.message_exporting));
        }
    }

    @OnClick(R.id.icon_action_home)
    public void returnHome() {
        onBackPressed();
    }

    // Used for Onboarding
    @Override
    public void showOnboardingOnce() {
        // The "preview_finished" flag is set on the first call whether or not the dialog was
        // shown, so the popup can appear at most once and only for the "onboardingSeries1Eng"
        // value.
        if (!preferenceStore.getBoolean("preview_finished")) {
            if (onboardingSeries != null) {
                if (onboardingSeries.equals("onboardingSeries1Eng")) {
                    OnboardingDialog dialog = new OnboardingDialog(this, onboardingSeries, "Popup");
                    dialog.show();
                }
            }
            preferenceStore.putBoolean("preview_finished", true);
        }
    }

    /**
     * Runs when onExportProgress reports FINISHED.
     */
    public void releaseEditor() {
        editorPresenter.release();
    }
}
