/*
 * Editor screen that joins an EditorPresenter, an EditorOverlay and a vertical list of editor
 * options around a zoomable preview surface, and updates them from CreateVideoView callbacks.
 * onCreate reads project data from the launching intent, builds the presenter and shuffle option
 * in setupProject and the overlay and option adapter in setupViews, then starts the presenter.
 * Many callbacks are wrapped as task objects and handed to a pool, to background or network
 * executors, or to the UI thread, instead of being handled inline. When an export finishes, the
 * screen either opens a save dialog or saves to the gallery and shares, deferring the share until
 * onResume while the screen is stopped. Lifecycle methods pause playback, toggle the shuffle
 * sensor and send an editor session analytics event.
 */
package com.ixdenex.android.view.ui.create;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixdenex.android.R;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.api.service.EditorApi;
import com.ixdenex.android.app.data.network.download.FileDownloader;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.model.analytics.ProjectEventTracker;
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView;
import com.ixdenex.android.app.ui.screen.main.LMTabActivity_;
import com.ixdenex.android.app.ui.screen.onboard.OnboardingDialog;
import com.ixdenex.android.app.ui.screen.save.SaveProjectDialog;
import com.ixdenex.android.core.file.FileCacheHelper;
import com.ixdenex.android.app.data.network.service.ServiceFactory;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.file.MediaFile;
import com.ixdenex.android.media.audio.metadata.AudioWaveform;
import com.ixdenex.android.media.editor.EditorEngine;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.media.image.ImageLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.session.UserSession;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.util.ErrorMessages;
import app.util2.DateUtils;
import com.ixdenex.android.view.BaseActivity;
import com.ixdenex.android.view.ui.ControllerException;
import com.ixdenex.android.view.ui.create.div.EditorOverlay;
import com.ixdenex.android.view.ui.create.div.ShufflePreviewEditorOption;
import com.ixdenex.android.view.ui.share.ShareIxdenexDialog;
import com.ixdenex.android.view.widget.LMScrollToggleLinearLayoutManager;
import com.ixdenex.android.view.widget.LMSimpleRecyclerView;
import com.ixdenex.android.view.widget.SpacingItemDecoration;

import logging.Logger;
import permissions.dispatcher.PermissionRequest;
import preferences.AppPreferenceStore;
import preferences.PreferenceStore;

import java.io.File;
import java.util.List;

@SuppressLint("Registered")
public class CreateVideoActivity extends BaseActivity implements CreateVideoView {
   /**
    * Read from the create_project_metadata intent extra; setupProject replaces a missing one with
    * a new ProjectMetadata, so later code uses it without null checks.
    */
   public ProjectMetadata metadata;
   /**
    * Static, so the remote-config value fetched in onCreate is shared by every instance;
    * onFirstPreview compares it against one series name.
    */
   public static String onboardingSeriesName;
   FileManager fileManager;
   EditorOverlay overlayController;
   @BindView(R.id.editor_opt_list)
   public LMSimpleRecyclerView editorOptionList;
   EditorOptionAdapter editorAdapter;
   ShufflePreviewEditorOption shufflePreviewOption;
   EditorPresenter presenter;
   /**
    * Read once when the activity object is created; it picks the save-dialog branch or the
    * gallery-and-share branch in onExportFinished.
    */
   boolean isNewExportFlow = UserSession.isNewExportFlowEnabled();
   /**
    * Set true in onResume and false in onStop; onExportFinished shares at once only while it is
    * true.
    */
   boolean isActive = true;
   /**
    * Set when an export finishes while the screen is inactive; onResume clears it and opens the
    * share dialog for the stored share_path.
    */
   boolean sharePending = false;
   /**
    * Built in onExportFinished with share_path, export_path and project, then passed to the save
    * and share dialog listeners and read again in onResume.
    */
   Bundle exportExtras = null;
   /**
    * Cleared when storage permission is denied or blocked; onPause pauses playback only while it
    * stays true.
    */
   boolean keepPreview = true;
   @BindView(R.id.preview_surface)
   public ZoomableTextureView previewSurface;
   private PreferenceStore preferences;
   /**
    * Wall-clock milliseconds taken in onStart; onStop uses it to measure the session.
    */
   private long sessionStartTime = 0L;

   /**
    * Snapshot of one export progress update that is handed to the progress tasks; bundle is null
    * for updates posted without data.
    */
   class ExportProgress {
      final float progress;
      final float total;
      final ProgressStatus status;
      final Bundle bundle;
      public ExportProgress(float progress, float total, ProgressStatus status, Bundle bundle) {
         this.progress = progress;
         this.total = total;
         this.status = status;
         this.bundle = bundle;
      }
   }

   @Override
   public String getScreenName() {
      return "Editor View Screen";
   }

   @Override
   public boolean isTrackingEnabled() {
      return true;
   }

   /**
    * Goes to tab 0, inner tab 0, through the same cleanup, launch and finish path as
    * navigateToTab.
    */
   final void navigateToHome() {
      this.navigateToTab(0, 0);
   }

   /**
    * Builds the same intent as navigateToTab with tab 3 and inner tab 0: cleanup is submitted
    * first, then the tab activity starts, then this one finishes.
    */
   final void navigateToProfile() {
      this.cleanupBeforeExit();
      Intent intent = new Intent(this, LMTabActivity_.class);
      intent.putExtra("tab", 3);
      intent.putExtra("inner_tab", 0);
      if (this.metadata.getType() == ProjectMetadata.Type.SCENE) {
         intent.putExtra("action", "clear");
      }
      this.startActivity(intent);
      this.finish();
   }

   /**
    * Cleanup is submitted before the launch; scene projects add action=clear to the intent, and
    * finish() removes this editor after the tab activity is started.
    */
   private void navigateToTab(int tab, int innerTab) {
      this.cleanupBeforeExit();
      Intent intent = new Intent(this, LMTabActivity_.class);
      intent.putExtra("tab", tab);
      intent.putExtra("inner_tab", innerTab);
      if (this.metadata.getType() == ProjectMetadata.Type.SCENE) {
         intent.putExtra("action", "clear");
      }
      this.startActivity(intent);
      this.finish();
   }

   /**
    * The cleanup runs as an ExitCleanupTask through submitNetwork; this method returns without
    * waiting for it.
    */
   public void cleanupBeforeExit() {
      this.submitNetwork(new ExitCleanupTask(this));
   }

   public void requestStoragePermission() {
      CreateVideoPermissions.requestStorageWithCheck(this);
   }

   public void requestExportPermission() {
      // The export permission check runs as a background task, not on the caller's thread.
      this.submitBackground(new ExportCheckTask(this));
   }

   public void pausePlayback() {
      this.presenter.pause();
   }

   /**
    * With keepPreview off, onPause stops pausing playback for the rest of this activity's life.
    */
   protected void onStoragePermissionDenied() {
      this.keepPreview = false;
      Toast.makeText(this, this.getString(R.string.message_access_ext_storage_denied), Toast.LENGTH_SHORT).show();
   }

   public void postUiRefresh() {
      this.executeOnPool(new UiRefreshTask(this));
   }

   protected void onStoragePermissionBlocked() {
      this.keepPreview = false;
      Toast.makeText(this, this.getString(R.string.message_access_ext_storage_blocked), Toast.LENGTH_SHORT).show();
   }

   /**
    * Progress without a bundle goes to ExportProgressTask on the pool.
    */
   public void postExportProgress(float progress, float size, ProgressStatus status) {
      this.executeOnPool(new ExportProgressTask(this, new ExportProgress(progress, size, status, null)));
   }

   public void postExportProgressWithBundle(float progress, float size, ProgressStatus status, Bundle data) {
      this.executeOnPool(new ExportProgressDataTask(this, new ExportProgress(progress, size, status, data)));
   }

   /**
    * Completed updates are posted without their bundle; other updates keep it and go through
    * ExportProgressDataTask.
    */
   @Override
   public void onExportProgress(float progress, float total, boolean isComplete, ProgressStatus status, Bundle data) {
      if (isComplete) {
         this.postExportProgress(progress, total, status);
      } else {
         this.postExportProgressWithBundle(progress, total, status, data);
      }

   }

   @Override
   public void onPlaybackPositionChanged(int currentPosition, int milliseconds) {
      // Integer division cuts to whole seconds, so 2999 ms sets position 2.
      this.editorAdapter.timelineOption.setPosition(milliseconds / 1000);
   }

   @Override
   public void onDisplayDimensionReady(int w, int h, IxdenexProject.AspectRatio aspectRatio) {
      Logger.debug("callback.onDisplayDimensionReady");
      Logger.info("Render Overlays: " + w + "x" + h);
      this.overlayController.setDisplayDimension(w, h, aspectRatio);
      this.editorAdapter.aspectRatioOption.showAspectRatio(aspectRatio);
   }

   @Override
   public void onDurationReady(long duration) {
      Logger.debug("callback.onDurationReady");
      this.editorAdapter.timelineOption.setDuration(duration);
      this.editorAdapter.clipOption.refresh();
   }

   @Override
   public void onClipsReady(List<IxdenexClip> clips) {
      Logger.debug("callback.onClipsReady");
      // Playback is paused before the new clip list reaches the overlay and the clip option.
      this.pausePlayback();
      this.overlayController.setClips(clips);
      this.editorAdapter.clipOption.setClips(clips);
      // An empty list is still passed to both the overlay and the clip option before the overlay
      // switches to its empty state.
      if (clips.size() == 0) {
         this.overlayController.showEmptyState();
      }

   }

   @Override
   public void onClipReady(IxdenexClip clip) {
      // Unlike the pool-based callbacks, this one is forced onto the UI thread.
      this.runOnUiThread(new ClipReadyTask(this, clip));
   }

   @Override
   public void onTitleEnabledChanged(boolean isEnabled) {
      Logger.info("callback.onTitleEnabled");
      this.editorAdapter.titleOption.setTitleEnabled(isEnabled);
      this.overlayController.setTitleEnabled(isEnabled);
   }

   @Override
   public void onTitleUpdate(String title, String subtitle, int fontSize, IxdenexProject.Align align) {
      Logger.debug("callback.onTitleUpdate");
      this.editorAdapter.titleOption.setTitle(title, subtitle, fontSize, align);
      this.overlayController.setTitle(title, subtitle, fontSize, align);
   }

   @Override
   public void onFirstPreview() {
      // The flag is set on the first call whatever the series is, so the onboarding dialog can
      // appear only on that first call, and only when the remote-config series is
      // onboardingSeries1Eng.
      if (!this.preferences.getBoolean("preview_finished")) {
         String seriesName = onboardingSeriesName;
         if (seriesName != null && seriesName.equals("onboardingSeries1Eng")) {
            OnboardingDialog dialog = new OnboardingDialog(this, onboardingSeriesName, "Popup");
            dialog.show();
         }
         this.preferences.putBoolean("preview_finished", true);
      }

   }

   @Override
   public void onPreviewReady() {
      Logger.debug("callback.onPreviewReady");
      this.overlayController.onPreviewReady();
   }

   @Override
   public void onPreviewStarted() {
      this.executeOnPool(new PreviewStartedTask(this));
   }

   @Override
   public void onFilterReady(IxdenexFilter filter) {
      Logger.debug("callback.onFilterReady");
      this.editorAdapter.filterOption.selectFilter(filter);
   }

   @Override
   public void onStickerReady(IxdenexSticker sticker) {
      Logger.debug("callback.onStickerReady");
      this.editorAdapter.stickerOption.selectSticker(sticker);
   }

   @Override
   public void onStickersReady(IxdenexSticker... stickers) {
      this.executeOnPool(new StickersReadyTask(this, stickers));
   }

   @Override
   public void onMusicReady(IxdenexMusic music, AudioWaveform waveform) {
      Logger.debug("callback.onMusicReady");
      this.editorAdapter.musicOption.bindMusic(music, waveform);
   }

   @Override
   public void onPlaybackStarted() {
      this.executeOnPool(new PlaybackStartedTask(this));
   }

   @Override
   public void onDisplayStopped() {
      Logger.debug("callback.onDisplayStopped");
      this.overlayController.stop();
   }

   @Override
   public void onClipsShuffled() {
      Logger.debug("callback.onClipsShuffled");
      this.shufflePreviewOption.fadeOutPreview();
   }

   @Override
   public void onExportFinished(String sharePath, String path, IxdenexProject project) {
      // Extras are rebuilt on each finished export, replacing those of any earlier one.
      this.exportExtras = new Bundle();
      this.exportExtras.putString("share_path", sharePath);
      this.exportExtras.putString("export_path", path);
      this.exportExtras.putSerializable("project", project);
      // Stamps the current time in yyyy-MM-dd HH:mm:ss form and marks the export as no longer
      // pending before either branch uses the project.
      project.setLastModified(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
      project.setPendingExport(false);
      // New flow: copies the project id into metadata, tracks the export, and leaves saving and
      // sharing to the save dialog and its listener.
      if (this.isNewExportFlow) {
         this.metadata.setProjectId(project.getId());
         Logger.info("CVA: " + project.getId());
         Logger.info("CVA: " + this.metadata.getProjectId());
         ExportAnalytics.trackExport(true, project, this.metadata, true);
         (new SaveProjectDialog()).show(this.getSupportFragmentManager(), this.metadata, new SaveDialogListener(this, this.exportExtras));
      } else {
         // Old flow: the file at sharePath is used only when sharePath is non-null and that file
         // exists.
         MediaFile exportedFile = null;
         if (sharePath != null) {
            MediaFile videoFile = this.fileManager.getFile(null, sharePath);
            if (videoFile.exists()) {
               exportedFile = videoFile;
            }
         }

         // Fall back to copying the exported file into the gallery directory
         if (exportedFile == null) {
            exportedFile = this.fileManager.copyToDirectory(this.fileManager.getGalleryDirectory(), this.fileManager.getFile(null, path));
         }

         // share_path is overwritten with the chosen file, so the share dialog and a deferred
         // share in onResume both use the gallery copy when one was made.
         this.exportExtras.putBoolean("save_gallery", true);
         this.exportExtras.putString("share_path", exportedFile.getPath());
         this.showSavedMessage(exportedFile);
         // A media scanner broadcast for the file's Uri asks the system to index the file so it
         // shows up in gallery apps.
         Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
         Uri contentUri = Uri.fromFile(new File(exportedFile.getPath()));
         mediaScanIntent.setData(contentUri);
         this.sendBroadcast(mediaScanIntent);

         ExportAnalytics.trackExport(false, project, this.metadata, true);
         Analytics.getInstance().event("Successfully Export Video").send();
         // While the activity is stopped the share waits for onResume instead of opening a dialog
         // now.
         if (this.isActive) {
            this.shareVideo(exportedFile.getPath());
         } else {
            this.sharePending = true;
         }
      }

   }

   @Override
   public void onRenderStarted() {
      this.executeOnPool(new RenderStartedTask(this));
   }

   @Override
   public void onControllerError(ControllerException error) {
      this.executeOnPool(new ControllerErrorTask(this, error));
   }

   private void showSavedMessage(MediaFile videoFile) {
      // Shows only the parent folder and file name; for example, /storage/x/Movies/clip.mp4 is
      // shown as Movies/clip.mp4.
      String msg = this.getString(R.string.message_saved_video, (new File(videoFile.getPath())).getParentFile().getName() + "/" + videoFile.getName());
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
   }

   private void shareVideo(String videoFilePath) {
      // Playback is stopped and paused before the share dialog opens.
      this.presenter.stop();
      this.presenter.pause();
      ShareIxdenexDialog.show(this.getSupportFragmentManager(), videoFilePath, new ShareDialogListener(this, this.exportExtras));
   }

   protected void showStorageRationale(PermissionRequest permissionRequest) {
      // The dialog has only an OK button; the listener gets the pending permission request so it
      // can act on it.
      this.showDialog(null, this.getString(R.string.message_access_ext_storage_rationale), this.getString(R.string.label_button_ok), null, null, new RationaleDialogListener(this, permissionRequest));
   }

   @OnClick({2131296586})
   public void returnHome() {
      this.onBackPressed();
   }

   @OnClick({2131296585})
   public void exportIxdenex(View v) {
      // Focus moves to the overlay's focus view and leaves the title option, so any title edit in
      // progress loses focus before export or transform.
      this.overlayController.getFocusView().requestFocus();
      this.editorAdapter.titleOption.clearFocus();
      // With no view tag the button asks to confirm export; with a tag it instead sends the
      // preview's current transform to the clip option.
      if (v.getTag() == null) {
         this.showDialog("", this.getString(R.string.message_export_project), this.getString(R.string.label_yes), this.getString(R.string.label_cancel), null, new ExportConfirmListener(this));
      } else {
         // getValues fills nine entries in row-major order: 0 and 4 hold scale X and Y, 1 and 3
         // hold skew X and Y, and 2 and 5 hold translation X and Y.
         float[] values = new float[9];
         Matrix matrix = this.previewSurface.getTransform(null);
         matrix.getValues(values);
         // Translation, scale and skew taken from the preview's 3x3 matrix
         float[] transform = new float[]{values[2], values[5], values[0], values[4], values[1], values[3]};
         // The six values arrive in the order translate X, translate Y, scale X, scale Y, skew X,
         // skew Y.
         this.editorAdapter.clipOption.applyTransform(transform);
      }

   }

   @Override
   public void onBackPressed() {
      // Back does not leave the screen directly; a save-project confirmation opens and
      // BackConfirmListener decides what happens next.
      this.showDialog("", this.getString(R.string.message_save_project), this.getString(R.string.label_yes), this.getString(R.string.label_cancel), null, new BackConfirmListener(this));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // A result other than RESULT_OK, or a missing intent, is reported as a cancelled
      // selection. Request 0 adds clips. Request 1 replaces the music only when the picked project
      // has some.
      if (resultCode == RESULT_OK && data != null) {
         // The project extra is read before the request code is checked; an OK result with a
         // request code other than 0 or 1 does nothing and is not reported as cancelled.
         IxdenexProject targetProject = (IxdenexProject)data.getSerializableExtra("project");
         switch(requestCode) {
         case 0:
            ProjectEventTracker.track("Editor Add Clip", targetProject, "leanplum");
            this.presenter.addClips(targetProject.getClips());
            break;
         case 1:
            if (targetProject.getSelectedMusic() != null) {
               this.presenter.setMusic(targetProject.getSelectedMusic());
            }
         }
      } else {
         this.presenter.onSelectionCancelled();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.screen_create);
      // With no extras, metadata stays null here and setupProject creates a default one.
      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
         this.metadata = (ProjectMetadata)extras.getSerializable("create_project_metadata");
      }

      // Views must be bound before setupProject, because the presenter is given previewSurface
      // when it is built.
      ButterKnife.bind(this);
      onboardingSeriesName = FirebaseRemoteConfig.getInstance().getString("onboardingSeriesEditor");
      this.setupProject();
      this.setupViews();
      // Started last, after the overlay and option adapter that its callbacks update are in place.
      this.presenter.start();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Clears the sticker selection and releases the clip option when the screen is destroyed.
      this.editorAdapter.stickerOption.clearSelection();
      this.editorAdapter.clipOption.release();
   }

   private void setupProject() {
      this.preferences = new AppPreferenceStore(AppPreferences.getInstance());
      this.fileManager = new EditorFileManager(this, this);
      this.fileManager.setExportDirectory(AppSettings.getInstance().outputDirectory);
      this.fileManager.setCacheDirectory(this.getCacheDir().getPath());
      if (this.metadata == null) {
         this.metadata = new ProjectMetadata();
      }

      IxdenexProject project = null;
      if (this.getIntent().getExtras() != null) {
         project = (IxdenexProject)this.getIntent().getExtras().getSerializable("project");
      }

      // The presenter is built only when the intent carries a project.
      if (project != null) {
         Logger.info("Project Channel Slug = " + project.getChannelSlug() + "..." + this.metadata.getChannelSlug());
         // Marks the incoming project as unpublished and pending export, and records the current
         // app version if no creating version is set.
         project.setPublished(false);
         project.setPendingExport(true);
         if (TextUtils.isEmpty(project.getVersionNameCreated())) {
            project.setVersionNameCreated(AppSettings.getInstance().version);
         }

         // New-project analytics fire only when metadata marks this instance as a fresh creation.
         if (this.metadata.getInstantiateState() == ProjectMetadata.InstantiateState.CREATE) {
            ProjectAnalytics.trackProject("New Project", project, this.metadata, true);
         }

         this.presenter = new EditorPresenter(this, this.fileManager, new EditorEngine(), this, ServiceFactory.createService(this, EditorApi.class), project, this.metadata, FileDownloader.getInstance(), new FileCacheHelper(this.fileManager), this.previewSurface);
      }

      // Made here, not in setupViews: CreateVideoActivity_ runs setupViews later on the main
      // thread, after onResume and onPause have already used this option.
      this.shufflePreviewOption = new ShufflePreviewEditorOption(this, this.presenter);
      // Animations and the sensor are prepared here; onResume and onPause only start and stop
      // sensing.
      this.shufflePreviewOption.initAnimationsAndSensor();
   }

   public void setupViews() {
      // The overlay and the option adapter share the presenter built in setupProject; the adapter
      // also gets the presenter's clip provider.
      this.overlayController = new EditorOverlay(this, this.presenter, this.fileManager);
      this.overlayController.setup();
      ImageLoader imageLoader = new ImageLoader(this);
      this.editorAdapter = new EditorOptionAdapter(this, this.presenter, this.metadata, this.presenter.getClipProvider(), imageLoader);
      // Options stack vertically, with a 4dp dimension given as the spacing decoration's first
      // value.
      LinearLayoutManager editorLayoutManager = new LMScrollToggleLinearLayoutManager(this);
      editorLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      this.editorOptionList.setLayoutManager(editorLayoutManager);
      this.editorOptionList.setAdapter(this.editorAdapter);
      int spacing = this.getPixelDimension(R.dimen.margin_4dp);
      this.editorOptionList.addItemDecoration(new SpacingItemDecoration(spacing, 0, 0, 0));
      // A non-opaque texture lets content behind the preview show through.
      this.previewSurface.setOpaque(false);
   }

   @Override
   protected void onPause() {
      // The presenter is told first; pausing playback is skipped after a storage permission
      // refusal.
      this.presenter.onPause();
      this.shufflePreviewOption.stopSensing();
      if (this.keepPreview) {
         this.pausePlayback();
      }

      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      CreateVideoPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Each resume hides the keyboard, restarts the shuffle sensor and marks the screen active
      // before any deferred share runs.
      ErrorMessages.hideKeyboard(this);
      this.shufflePreviewOption.startSensing();
      this.isActive = true;
      // The flag is cleared before sharing so the same share does not open again on the next
      // resume.
      if (this.sharePending) {
         this.sharePending = false;
         this.shareVideo(this.exportExtras.getString("share_path"));
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      this.sessionStartTime = System.currentTimeMillis();
   }

   @Override
   protected void onStop() {
      super.onStop();
      long sessionEndTime = System.currentTimeMillis();
      // Times are sent as seconds since the epoch, so a session of 90,500 ms gives time_diff 90.5.
      double start = (double)this.sessionStartTime / 1000.0;
      double end = (double)sessionEndTime / 1000.0;
      AnalyticsEvent event = Analytics.getInstance().event("editor_session").put("start_time", start);
      event.put("end_time", end);
      event.put("time_diff", end - start);
      event.send();
      // Cleared after the event is sent; exports that finish from now on defer their share until
      // onResume.
      this.isActive = false;
   }

   @Override
   public void onDisplayPaused() {
      Logger.debug("callback.onDisplayPaused");
      this.overlayController.pause();
   }

   // The members below run where CreateVideoActivity_ sends them: the UI ones on the main thread,
   // loadProject, saveProject and exportVideo in the background.

   /**
    * Export progress: a dialog shows the share done; FINISHED closes it and ERROR closes it with a
    * message.
    */
   public void updateProgress(float position, float duration, ProgressStatus status) {
      // FINISHED and ERROR both close the dialog and return before any percentage is built.
      if (status == ProgressStatus.FINISHED || status == ProgressStatus.ERROR) {
         this.dismissProgressDialog();
         // Nulling the field makes the next in-progress update create a new dialog.
         this.progressDialog = null;
         if (status == ProgressStatus.ERROR) {
            this.showAlert(null, this.getString(R.string.message_error_export));
         }
         return;
      }
      // Percent is position divided by duration times 100, rounded: 30 of 120 gives 25; a zero or
      // negative duration shows 0 and avoids the division.
      String message = this.getString(R.string.message_exporting_progress, duration > 0 ? Math.round(position / duration * 100f) : 0);
      // The first in-progress update creates the dialog; later updates only change its message.
      if (this.progressDialog == null) {
         this.progressDialog = ProgressDialog.show(this, "", message);
      } else {
         this.progressDialog.setMessage(message);
      }
   }

   public void onProgressResult(float position, float duration, ProgressStatus status, Bundle bundle) {
      // The bundle is ignored; only position, duration and status reach the dialog.
      this.updateProgress(position, duration, status);
   }

   public void loadProject() {
      // Calls presenter.start again, the same call onCreate makes.
      this.presenter.start();
   }

   public void saveProject() {
      this.presenter.saveProject();
   }

   public void exportVideo() {
      this.presenter.export();
   }

   public void refreshEditor() {
      this.editorAdapter.notifyDataSetChanged();
   }

   public void onOverlayGenerated() {
      this.overlayController.onPreviewReady();
   }

   public void showOptions() {
      this.editorOptionList.setVisibility(View.VISIBLE);
   }

   public void showError(ControllerException exception) {
      this.showAlert(null, exception.getMessage());
   }

   public void addStickers(IxdenexSticker... stickers) {
      this.editorAdapter.stickerOption.setStickers(stickers);
   }
}
