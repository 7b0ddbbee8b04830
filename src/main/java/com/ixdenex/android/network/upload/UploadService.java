/*
 * Background service that runs the uploads started by intents carrying an "upload_request" extra.
 * A video request shows an ongoing progress notification, fetches upload URLs, saves a thumbnail
 * to the cache, uploads the video and the thumbnail, then posts the video model; a failure at any
 * video step flags and saves the source project and shows a failure notification. A photo request
 * fetches URLs, uploads the image and then updates the profile image URL, clearing the
 * "uploading_pic" preference when it ends and posting an UploadFailedEvent on failure. onCreate
 * builds the collaborators, and one notification builder is shared by every step.
 */
package com.ixdenex.android.network.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.ixdenex.android.R;
import com.ixdenex.android.file.ActivityContext;
import com.ixdenex.android.file.CachedFile;
import com.ixdenex.android.file.CacheManager;
import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.data.event.UploadFailedEvent;
import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.data.project.ProjectRepositoryImpl;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexUser;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.api.ApiClient;
import com.ixdenex.android.app.util.AppPreferences;
import com.ixdenex.android.util.ImageUtils;
import logging.Logger;
import com.ixdenex.android.view.ui.profile.ProfileActivity_;
import com.ixdenex.android.view.ui.profile.ProfileRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

public class UploadService extends Service {
    private UrlFetcher videoUrlFetcher;
    private UrlFetcher photoUrlFetcher;
    private FileUploader fileUploader;
    private ModelUploader videoPostUploader;
    private ModelUploader profileUpdater;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private CacheManager cacheManager;
    private ProjectRepository projectRepository;

    /**
     * Group key shared by every upload notification so the system can bundle them together.
     */
    private String notificationGroup = "upload_group";

    /**
     * Posts a final, dismissable notification under the upload's id, replacing its progress
     * notification; tapping it opens the profile screen with profile_tab 1 and the notification id
     * as extras.
     */
    private void showUploadNotification(int notificationId, String statusText) {
        Intent intent = new Intent(this, ProfileActivity_.class);
        intent.putExtra("profile_tab", 1);
        intent.putExtra("notif_id", notificationId);
        // Every call uses request code 0 and the same target, so with FLAG_UPDATE_CURRENT the
        // extras of the newest notification replace those held by earlier pending intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // One builder is reused for every notification, so any field not set here keeps its value
        // from the previous build. The progress bar of an upload is cleared here.
        Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo)
                .setContentTitle((CharSequence) statusText)
                .setProgress(0, 0, false)
                .setGroup(notificationGroup)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .build();

        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final ApiClient apiClient = ApiClient.getInstance();
        videoUrlFetcher = new VideoUrlFetcher(apiClient);
        photoUrlFetcher = new PhotoUrlFetcher(apiClient);
        fileUploader = new FileUploaderImpl(this);
        videoPostUploader = new VideoPostUploader(apiClient);
        profileUpdater = new ProfileUpdater(apiClient);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // The same cache manager serves thumbnail files and the project repository.
        cacheManager = new ActivityContext(this);
        projectRepository = new ProjectRepositoryImpl(cacheManager);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service after its process was
        // killed; there is nothing to resume, so the service asks not to be recreated again.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        Serializable request = intent.getSerializableExtra("upload_request");
        if (request != null) {
            if (request instanceof VideoUploadRequest) {
                Bundle bundle = new Bundle();
                VideoUploadRequest upload = (VideoUploadRequest) request;
                bundle.putBoolean("Privacy", upload.videoPrivacy);
                bundle.putString("Caption", upload.videoCaption);
                bundle.putString("Username", upload.uploaderUsername);
                bundle.putBoolean("Exported to Device", upload.videoSavedToGallery);
                // The start of an upload is tracked with the same four keys that the later "Post
                // Ixdenex" event reuses.
                Analytics.getInstance().track(new AnalyticsEvent("Upload Ixdenex", bundle));

                // Max 100 at 0 shows an empty bar, and ongoing keeps it from being dismissed until
                // a later notification with the same id replaces it. The color set here stays on
                // the shared builder for later builds.
                Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo)
                        .setColor(getResources().getColor(R.color.ixdenex_primary))
                        .setContentTitle((CharSequence) getString(R.string.label_upload))
                        .setProgress(100, 0, false)
                        .setGroup(notificationGroup)
                        .setOngoing(true)
                        .setContentIntent((PendingIntent) null)
                        .build();
                // uploadRequestId serves as the notification id for every later update of this
                // upload.
                notificationManager.notify(upload.uploadRequestId, notification);
                videoUrlFetcher.fetch(new VideoUrlCallback(upload));
            } else if (request instanceof PhotoUploadRequest) {
                // Photo uploads show no notification; their state is reported through the
                // preference and events.
                photoUrlFetcher.fetch(new PhotoUrlCallback((PhotoUploadRequest) request));
            }
        }

        return START_STICKY;
    }

    /**
     * Receives the URL fetch result for one video request and starts the file uploads.
     */
    private class VideoUrlCallback implements UrlFetcher.Callback {
        final VideoUploadRequest request;

        private VideoUrlCallback(VideoUploadRequest request) {
            this.request = request;
        }

        @Override
        public void onFailure(Exception e) {
            markUploadFailed(request.projectSource);
            Crashlytics.logException(new RuntimeException("[Error] - Upload URL Callback"));
            showUploadNotification(request.uploadRequestId, getString(R.string.label_upload_failed));
        }

        @Override
        public void onSuccess(String... args) {

            IxdenexProject project = request.projectSource;

            IxdenexVideo video = new IxdenexVideo();
            video.setStartTime(project.getStartTime());
            video.setDuration(project.getDuration());
            // Only LANDSCAPE is carried over; every other project ratio becomes SQUARE.
            switch (project.getAspectRatio()) {
                case LANDSCAPE:
                    video.setAspectRatio(IxdenexVideo.AspectRatio.LANDSCAPE);
                    break;
                default:
                    video.setAspectRatio(IxdenexVideo.AspectRatio.SQUARE);
            }

            IxdenexMusic music = project.getSelectedMusic();
            // Without selected music, the video's music fields stay at their defaults.
            if (music != null) {
                video.setMusicId(music.getId());
                video.setMusicTitle(music.getTrackName());
                video.setMusicStartTime(music.getStartTime());
                video.setMusicDuration(music.getDuration());
            }

            video.setCaption(request.videoCaption);
            video.setPrivate(request.videoPrivacy);
            video.setFileKey(args[0]);
            video.setId(args[2]);
            video.setTags(args[4]);

            // The thumbnail is taken from the exported file and saved as the video id plus ".png"
            // in the cache directory, so setId must run before this.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.videoExportedUrl, MediaStore.Video.Thumbnails.MINI_KIND);
            CachedFile cacheFile = cacheManager.createFile(cacheManager.getCacheDirectory(), video.getId() + ".png");
            ImageUtils.saveBitmap(bitmap, cacheFile.getPath());

            VideoUploadJob uploadJob = new VideoUploadJob(request, args[3], args[1]);
            // The two uploads run independently: only the video upload drives progress and the
            // post step, and the thumbnail's outcome is discarded.
            fileUploader.upload(request.videoExportedUrl, uploadJob.videoUploadUrl, "video/mp4", new VideoUploadProgressCallback(uploadJob, video));
            fileUploader.upload(cacheFile.getPath(), uploadJob.thumbnailUploadUrl, "image/png", new NoOpUploadCallback());
        }
    }

    /**
     * Tracks one video file upload, turning byte progress into notification updates and posting
     * the video model once the file is stored.
     */
    private class VideoUploadProgressCallback implements FileUploader.Callback {
        final VideoUploadJob job;
        final IxdenexVideo video;
        /**
         * Last whole percentage shown; because it starts at 0, a first report at 0% posts nothing.
         */
        int progress = 0;

        private VideoUploadProgressCallback(VideoUploadJob job, IxdenexVideo video) {
            this.job = job;
            this.video = video;
        }

        @Override
        public void onSuccess() {
            videoPostUploader.upload(video, new VideoPostCallback(job, video));
        }

        @Override
        public void onProgress(int current, int total) {
            // Whole percentage, e.g. 512 of 2048 gives 25; a notification is posted only when this
            // value changes.
            int newProgress = Math.round((float) current / total * 100);
            if (newProgress != progress) {
                progress = newProgress;
                String statusText;
                // Rounding reaches 100 before the upload ends, e.g. 995 of 1000 is 99.5, which
                // rounds to 100, so max is set to current to draw the bar exactly full while the
                // finalize text shows.
                if (progress == 100) {
                    statusText = getString(R.string.label_upload_progress_finalize);
                    total = current;
                } else {
                    statusText = getString(R.string.label_upload_progress, progress);
                }

                Logger.log(statusText);
                Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo)
                        .setContentTitle((CharSequence) statusText)
                        .setProgress(Math.round(total), Math.round(current), false)
                        .setGroup(notificationGroup)
                        .setOngoing(true)
                        .setContentIntent((PendingIntent) null)
                        .build();
                notificationManager.notify(job.uploadRequest.uploadRequestId, notification);
            }
        }

        @Override
        public void onFailure(Exception e) {
            markUploadFailed(job.uploadRequest.projectSource);
            // Crashlytics receives a fixed message naming this step, not the caught exception.
            Crashlytics.logException(new RuntimeException("[Error] - Uploader Callback"));
            showUploadNotification(job.uploadRequest.uploadRequestId, getString(R.string.label_upload_failed));
        }
    }

    /**
     * Final step of a video upload: reports the posted video or records the failure.
     */
    private class VideoPostCallback implements ModelUploader.Callback {
        final VideoUploadJob job;
        final IxdenexVideo video;

        private VideoPostCallback(VideoUploadJob job, IxdenexVideo video) {
            this.job = job;
            this.video = video;
        }

        @Override
        public void onSuccess() {
            showUploadNotification(job.uploadRequest.uploadRequestId, getString(R.string.label_upload_progress_finished));
            Bundle bundle = new Bundle();
            bundle.putBoolean("Privacy", video.isPrivacy());
            bundle.putString("Caption", video.getCaption());
            bundle.putString("Username", job.uploadRequest.uploaderUsername);
            bundle.putBoolean("Exported to Device", job.uploadRequest.videoSavedToGallery);
            bundle.putString("Ixdenex ID", video.getId());
            Analytics.getInstance().track(new AnalyticsEvent("Post Ixdenex", bundle));

            // Subscribers to ProfileRefreshEvent receive the newly posted video.
            EventBus.getDefault().post(new ProfileRefreshEvent(4, video));
        }

        @Override
        public void onFailure(Exception e) {
            markUploadFailed(job.uploadRequest.projectSource);
            Crashlytics.logException(new RuntimeException("[Error] - Upload Post Callback"));
            showUploadNotification(job.uploadRequest.uploadRequestId, getString(R.string.label_upload_failed));
        }
    }

    /**
     * Receives the URL fetch result for a profile photo and starts the image upload.
     */
    private class PhotoUrlCallback implements UrlFetcher.Callback {
        final PhotoUploadRequest request;

        private PhotoUrlCallback(PhotoUploadRequest request) {
            this.request = request;
        }

        @Override
        public void onFailure(Exception e) {
            // Clearing "uploading_pic" ends the in-progress state that the photo flow maintains.
            AppPreferences.getInstance().newEditor().putBoolean("uploading_pic", false).apply();
            EventBus.getDefault().post(new UploadFailedEvent());
        }

        @Override
        public void onSuccess(String... args) {
            // The constructor order puts args[1] as the signed upload URL and args[0] as the
            // public image URL.
            PhotoUploadJob uploadJob = new PhotoUploadJob(request, args[1], args[0]);
            fileUploader.upload(request.imageUri, uploadJob.imageSignedUrl, "image/png", new ProfileImageUploadCallback(uploadJob));
        }
    }

    /**
     * After the image file is stored, only the image URL is set on a fresh user object and sent as
     * the profile update.
     */
    private class ProfileImageUploadCallback implements FileUploader.Callback {
        final PhotoUploadJob job;

        private ProfileImageUploadCallback(PhotoUploadJob job) {
            this.job = job;
        }

        @Override
        public void onSuccess() {
            IxdenexUser user = new IxdenexUser();
            user.setImageUrl(job.imageUrl);
            profileUpdater.upload(user, new PicUploadCompletionListener(job));
        }

        @Override
        public void onProgress(int current, int total) {
            // Ignored.
        }

        @Override
        public void onFailure(Exception e) {
            AppPreferences.getInstance().newEditor().putBoolean("uploading_pic", false).apply();
            EventBus.getDefault().post(new UploadFailedEvent());
        }
    }

    /**
     * Both outcomes clear "uploading_pic"; only a failure also posts UploadFailedEvent.
     */
    private class PicUploadCompletionListener implements ModelUploader.Callback {
        final PhotoUploadJob job;

        private PicUploadCompletionListener(PhotoUploadJob job) {
            this.job = job;
        }

        @Override
        public void onSuccess() {
            AppPreferences.getInstance().newEditor().putBoolean("uploading_pic", false).apply();
        }

        @Override
        public void onFailure(Exception e) {
            AppPreferences.getInstance().newEditor().putBoolean("uploading_pic", false).apply();
            EventBus.getDefault().post(new UploadFailedEvent());
        }
    }

    /**
     * Used for the thumbnail upload, whose result does not change the flow.
     */
    private class NoOpUploadCallback implements FileUploader.Callback {
        @Override
        public void onSuccess() {
            // Ignored.
        }

        @Override
        public void onProgress(int current, int total) {
            // Ignored.
        }

        @Override
        public void onFailure(Exception e) {
            // Ignored.
        }
    }

    /**
     * Flags the project as failed, tracks the failure event and saves the project through the
     * repository so the flag is stored with it.
     */
    private void markUploadFailed(IxdenexProject project) {
        project.setHasUploadFail(true);
        Analytics.getInstance().track(new AnalyticsEvent("[Error] Failed Upload Ixdenex"));
        projectRepository.save(project);
    }
}
