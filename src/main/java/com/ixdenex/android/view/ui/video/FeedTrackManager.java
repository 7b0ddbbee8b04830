/*
 * Watches feed playback to send staged ratings and a watch analytics event for each video.
 * onPlaybackProgress drives all of it, and only after setEnabled(true). The first progress for a
 * video rates it PLAYED, and later progress on the same video moves up one coverage stage at a
 * time, rating each step. Progress for a different video reports the previous one's watch time and
 * restarts the stages. clearVideo does the same report and reset with no next video.
 */
package com.ixdenex.android.view.ui.video;

import com.app.session.SessionManager;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.app.data.util.DateTimeUtilsKt;
import com.ixdenex.android.model.IxdenexVideo;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.service.RatingService;

import timber.log.Timber;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class FeedTrackManager {

    /**
     * Ordered rating stages, where coverage is the fraction of the duration a viewer must reach to
     * enter that stage.
     */
    public enum Action {

        PLAYED(0),

        INTEREST(0.1),

        QUALIFIED(0.5),

        QUALITY(0.9);

        private final double coverage;

        Action(double coverage) {
            this.coverage = coverage;
        }

        public double getCoverage() {
            return coverage;
        }
    }

    /**
     * Passed through unchanged into every WatchEvent.
     */
    private final String source;

    private Action currentAction;

    private List<IxdenexVideo> videos;

    private IxdenexVideo currentVideo;

    /**
     * Divided by 1000 before being formatted as seconds, so positions and durations are treated as
     * milliseconds.
     */
    private long watchedTime;

    /**
     * currentPosition is the last position handled, used to skip repeated progress calls.
     * loopCount counts how many times the end of the current video was reached.
     */
    private int currentPosition, loopCount, currentDuration;

    private AnalyticsTracker analyticsTracker;

    private RatingService ratingService;

    private boolean enabled;

    FeedTrackManager(AnalyticsTracker analyticsTracker, RatingService ratingService, List<IxdenexVideo> videos, String source) {
        this.analyticsTracker = analyticsTracker;
        this.ratingService = ratingService;
        this.videos = videos;
        this.source = source;
    }

    /**
     * At most one step per call, since each case checks only the next stage. For example, at
     * duration 1000 and position 600 from PLAYED, this call reaches INTEREST only, and QUALIFIED
     * comes on the next call. QUALITY has no case, so it is final.
     */
    private void advanceAction(double position, double duration) {
        double progress = position / duration;
        switch (currentAction) {
            case PLAYED:
                if (progress >= Action.INTEREST.getCoverage()) {
                    currentAction = Action.INTEREST;
                    reportRating();
                }
                break;
            case INTEREST:
                if (progress >= Action.QUALIFIED.getCoverage()) {
                    currentAction = Action.QUALIFIED;
                    reportRating();
                }
                break;
            case QUALIFIED:
                if (progress >= Action.QUALITY.getCoverage()) {
                    currentAction = Action.QUALITY;
                    reportRating();
                }
                break;
        }
    }

    private void reportWatch(int position) {
        Timber.d("Analytics: " + currentVideo.getId() + " -> " + watchedTime);
        WatchEvent event =
                new WatchEvent(SessionManager.getInstance().getSessionId(), currentVideo.getId(), currentVideo.getOwnerName(), position,
                        DateTimeUtilsKt.formatDurationSeconds(watchedTime / 1000), source);
        analyticsTracker.track(event);
    }

    private void switchVideo(IxdenexVideo nextVideo) {
        // The local shadows the field. It is -1 when the current video is not in the list, and
        // then no watch event is sent.
        int currentPosition = videos.indexOf(currentVideo);
        if (currentPosition >= 0) {
            // Adds the full loops. For example, 2 loops of 30000 plus a last position of 12000
            // gives 72000, reported as 72 seconds.
            watchedTime += loopCount * currentDuration;
            reportWatch(currentPosition);
        }
        this.currentVideo = nextVideo;
        // The counters reset for the next video even when it is null.
        watchedTime = 0;
        loopCount = 0;
        currentAction = Action.PLAYED;
    }

    private void reportRating() {
        Timber.d("Feed Rating: " + currentVideo.getId() + " -> " + currentAction);
        // Sends the stage name lowercased with the root locale, so QUALIFIED becomes "qualified"
        // whatever the device language is.
        ratingService.rate(currentVideo.getId(), currentAction.toString().toLowerCase(Locale.ROOT), ratingCallback);
    }

    public void clearVideo() {
        switchVideo(null);
    }

    public void onPlaybackProgress(IxdenexVideo video, int position, int duration) {
        // Skips calls while disabled, with no video, or with the same position as last time, such
        // as repeats from a paused player.
        if (enabled && video != null && currentPosition != position) {
            // Saved so a switch can sum the old video's loops with its own duration.
            int previousDuration = currentDuration;
            currentPosition = position;
            currentDuration = duration;

            // Reached for the very first video and again after clearVideo leaves currentVideo
            // null.
            if (currentVideo == null) {
                currentVideo = video;
                watchedTime = 0;
                currentAction = Action.PLAYED;
                reportRating();
            } else if (currentVideo.getId().equals(video.getId())) {
                // Reaching the end counts as one more full loop
                if (currentPosition == currentDuration) loopCount += 1;
                // Replaced rather than added to, because earlier loops are counted separately
                // through loopCount when the video switches.
                watchedTime = currentPosition;
                advanceAction(currentPosition, currentDuration);
            } else {
                // The old duration is restored for switchVideo's loop sum, then the new video's
                // duration is stored.
                currentDuration = previousDuration;
                switchVideo(video);
                currentDuration = duration;
                // Each new video starts at PLAYED and is rated right away.
                reportRating();
            }
        }
    }

    /**
     * Starts false, so no tracking happens until this is called with true.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Rating responses are ignored
    private RequestCallback<JSONObject> ratingCallback = new RequestCallback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject jsonObject,
                Map<String, String> stringStringMap) {

        }

        @Override public void onFailure(int statusCode, int errorCode, JSONObject error,
                Throwable throwable) {

        }
    };
}
