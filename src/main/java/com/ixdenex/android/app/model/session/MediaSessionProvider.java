/*
 * Turns the media picked in the shared SessionTracker into a new IxdenexProject, with one clip per
 * pick in the order picked. Each pick's source decides whether its clip points at device paths or
 * at the server's original, preview and thumbnail addresses.
 */
package com.ixdenex.android.app.model.session;

import com.ixdenex.android.app.domain.media.generic.pojo.MediaSource;
import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The selection session as a project: each picked media becomes a clip, a device file by its
 * path, the app's own clips by their address.
 */
public class MediaSessionProvider {

    private final SessionTracker tracker;
    private final MediaSource deviceSource;
    private final AppContext appContext;

    public MediaSessionProvider(SessionTracker tracker, MediaSource deviceSource, AppContext appContext) {
        this.tracker = tracker;
        this.deviceSource = deviceSource;
        this.appContext = appContext;
    }

    /**
     * Counts a copy of the picks taken at call time, so the number can be stale as soon as another
     * thread toggles a pick.
     */
    public int getSelectionCount() {
        return tracker.getSelected().size();
    }

    public void reset() {
        tracker.reset();
    }

    /**
     * Each call makes a new random id, so two calls on the same picks give two projects; the picks
     * stay selected until reset().
     */
    public IxdenexProject createProject() {
        ArrayList<IxdenexClip> clips = new ArrayList<>();
        for (Media media : tracker.getSelected()) {
            clips.add(toClip(media));
        }
        IxdenexProject project = new IxdenexProject();
        project.setId(UUID.randomUUID().toString());
        project.setSelectedClips(clips);
        return project;
    }

    private IxdenexClip toClip(Media media) {
        IxdenexClip clip = new IxdenexClip();
        clip.setId(media.id);
        clip.setName(media.name);
        clip.setBucketId(media.bucketId);
        clip.setBucketName(media.bucketName);
        clip.setType(media.type == Media.Type.PHOTO ? IxdenexClip.Type.PHOTO : IxdenexClip.Type.VIDEO);
        // A pick with no source of its own counts as coming from the device source given to the
        // constructor.
        boolean local = media.source == null ? deviceSource.local : media.source.local;
        if (local) {
            clip.setSource(IxdenexClip.Source.LOCAL_STORAGE);
            clip.setLocalUrl(media.dataUrl);
            clip.setLocalThumbnailUrl(media.thumbnailUrl);
        } else {
            // Server clips also keep the preview address, while device clips carry only a path and
            // a thumbnail.
            clip.setSource(IxdenexClip.Source.IXDENEX_API);
            clip.setOriginalUrl(media.dataUrl);
            clip.setOriginalPreviewUrl(media.previewUrl);
            clip.setOriginalThumbnailUrl(media.thumbnailUrl);
        }
        return clip;
    }
}
