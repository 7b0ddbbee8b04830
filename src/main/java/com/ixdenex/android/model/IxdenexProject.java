/*
 * Models a video project as one serializable whole: ordered clips, chosen music, sticker, title
 * styling, filter, aspect ratio, and export and upload state. The constructor fills a new project
 * with defaults, an id taken from the current time in milliseconds, and date strings from
 * DateUtils. normalize brings an existing project to the current shape. It migrates each clip's
 * type, source and start time, removes local clips whose file is gone, resets a stale music
 * preview and fills null fields with defaults.
 */
package com.ixdenex.android.model;

import app.util2.DateUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class IxdenexProject implements Serializable {
    static final long serialVersionUID = 4023703541900355767L;
    private int actualDuration;
    private AspectRatio aspectRatio;
    private String channelSlug;
    private String clipDir;
    private String clipZip;
    private String created;
    private int duration;
    private String editorType;
    private IxdenexFilter filter;
    private String hashtagSlug;
    private boolean hasUploadFail;
    private boolean hasWatermark;
    private String id;
    private String lastExportDate;
    private String lastModified;
    @Deprecated
    private long musicTimestamp;
    private String timestamp;
    private String versionNameCreated;
    /**
     * Order matters to callers of getClips; normalize edits these clips in place and may remove
     * some.
     */
    private ArrayList<IxdenexClip> selectedClips = new ArrayList<>();
    private IxdenexMusic selectedMusic = null;
    private String title = null;
    private IxdenexSticker sticker = null;
    /**
     * -1 is the default; normalize treats 0 as unset and restores -1.
     */
    private int titleColor = -1;
    private String titleFont = "Roboto-Regular.ttf";
    private Align titleAlignment = Align.RIGHT;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Boxed Boolean, so it can be null; normalize turns null into false, and a null titleDisabled
     * into whether the title is null.
     */
    private Boolean pendingExport = false;
    private Boolean titleDisabled = true;
    private String watermarkLocalUrl = null;
    /**
     * Defaults to main here and again in normalize.
     */
    private String featureType = "main";
    /** The older editor marks a project unpublished when it opens it. */
    private boolean published;
    /** The ProjectMetadata.Type (by its index) the challenge editor opens the project as. */
    private int typeIndex;
    /** The region the project is made for; the challenge editor fills in the default when none. */
    private String region;

    public enum Align {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum AspectRatio {
        SQUARE,
        LANDSCAPE,
        PORTRAIT
    }

    public IxdenexProject() {
        AspectRatio aspectRatio = AspectRatio.PORTRAIT;
        this.aspectRatio = aspectRatio;
        this.hasWatermark = true;
        this.editorType = "legacy";
        // Two projects created in the same millisecond get the same id.
        this.id = String.valueOf(System.currentTimeMillis());
        String today = DateUtils.formatNow("yyyy-MM-dd");
        this.timestamp = today;
        // created and lastModified get the same string, so they are equal until one is changed.
        String now = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        this.lastModified = now;
        this.created = now;
        this.duration = 30000;
        this.actualDuration = 0;
        this.hashtagSlug = null;
        this.channelSlug = null;
        this.aspectRatio = aspectRatio;
    }

    // Migrates clip data saved by older versions, drops missing local clips and fills in absent defaults
    public void normalize(boolean keepPreviewLocalUrl) {
        // Clips to drop are gathered here and removed after the loop, since removing from
        // selectedClips while its iterator is open would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        Iterator<IxdenexClip> it = this.selectedClips.iterator();
        while (it.hasNext()) {
            IxdenexClip next = it.next();
            // MOTIF clips become API videos and so skip the local file check below.
            if (next.getType() == IxdenexClip.Type.MOTIF) {
                next.setType(IxdenexClip.Type.VIDEO);
                next.setSource(IxdenexClip.Source.IXDENEX_API);
            } else if (next.getSource() != IxdenexClip.Source.IXDENEX_API) {
                // A missing source counts as local storage, so such clips also get the file check.
                // getLocalUrl must be non-null here, as new File(null) throws
                // NullPointerException.
                if (next.getSource() == null) {
                    next.setSource(IxdenexClip.Source.LOCAL_STORAGE);
                }
                if (!new File(next.getLocalUrl()).exists()) {
                    arrayList.add(next);
                }
            }
            if (next.getType() == IxdenexClip.Type.VIDEO) {
                // A start stored against the assigned duration becomes a ratio first. For example,
                // start 1500 with assigned 3000 gives ratio 0.5 and start 0. A start equal to the
                // assigned duration gives ratio 0, so the clip restarts at 0.
                if (next.getStartTime() > 0.0f && next.getStartTimeRatio() == 0.0f && next.getAssignedDuration() > 0.0f) {
                    if (next.getStartTime() == next.getAssignedDuration()) {
                        next.setStartTimeRatio(0.0f);
                    } else {
                        next.setStartTimeRatio(next.getStartTime() / next.getAssignedDuration());
                    }
                    next.setStartTime(0.0f);
                }
                // The ratio, including one just made above, is scaled by the actual duration and
                // cut to a whole number. For example, 0.5 of 8000 gives 4000, and 0.3337 of 1000
                // gives 333.
                if (next.getStartTimeRatio() > 0.0f && next.getStartTime() == 0.0f) {
                    long startTimeRatio = (long) (next.getStartTimeRatio() * next.getActualDuration());
                    next.setStartTimeRatio(0.0f);
                    next.setStartTime((float) startTimeRatio);
                }
                // A start past the clip end is moved to actual minus assigned, e.g. 5000 - 3000 =
                // 2000. It is held at 0 when assigned exceeds actual.
                if (next.getStartTime() > next.getActualDuration()) {
                    if (next.getAssignedDuration() > 0.0f) {
                        next.setStartTime(Math.max(0.0f, next.getActualDuration() - next.getAssignedDuration()));
                    } else {
                        next.setStartTime(0.0f);
                    }
                }
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            this.selectedClips.remove((IxdenexClip) it2.next());
        }
        // Unless the caller keeps it, a local preview that differs from the remote one is cleared.
        // For example, previewUrl a with local b ends as null. A matching local value or a null
        // previewUrl leaves it alone.
        if (!keepPreviewLocalUrl && this.selectedMusic != null && this.selectedMusic.getPreviewUrl() != null && !this.selectedMusic.getPreviewUrl().equals(this.selectedMusic.getPreviewLocalUrl())) {
            this.selectedMusic.setPreviewLocalUrl(null);
        }
        // Without a created value, both dates are rebuilt from the day in timestamp at midnight.
        if (this.created == null) {
            String str = this.timestamp + " 00:00:00";
            this.lastModified = str;
            this.created = str;
        }
        if (this.titleColor == 0) {
            this.titleColor = -1;
        }
        // Deserialization runs neither this class's field initializers nor its constructor, so
        // fields missing from the stream stay null and these checks give them their defaults.
        if (this.titleFont == null) {
            this.titleFont = "Roboto-Regular.ttf";
        }
        if (this.titleAlignment == null) {
            this.titleAlignment = Align.RIGHT;
        }
        // The fallback here is SQUARE, while the constructor starts new projects as PORTRAIT.
        if (this.aspectRatio == null) {
            this.aspectRatio = AspectRatio.SQUARE;
        }
        if (this.filter == null) {
            this.filter = new IxdenexFilter(0, "None");
        }
        // Runs after the created repair, so it can copy a rebuilt lastModified.
        if (this.versionNameCreated == null && this.lastExportDate == null) {
            this.lastExportDate = this.lastModified;
        }
        if (this.pendingExport == null) {
            this.pendingExport = false;
        }
        if (this.titleDisabled == null) {
            // A project without a title gets its title disabled.
            this.titleDisabled = Boolean.valueOf(this.title == null);
        }
        if (this.featureType == null) {
            this.featureType = "main";
        }
    }

    public IxdenexMusic getSelectedMusic() {
        return this.selectedMusic;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setChannelSlug(String channelSlug) {
        this.channelSlug = channelSlug;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public void setFilter(IxdenexFilter filter) {
        this.filter = filter;
    }

    public void setHasWatermark(boolean hasWatermark) {
        this.hasWatermark = hasWatermark;
    }

    public void setHashtagSlug(String hashtagSlug) {
        this.hashtagSlug = hashtagSlug;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastExportDate(String lastExportDate) {
        this.lastExportDate = lastExportDate;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setPendingExport(Boolean pendingExport) {
        this.pendingExport = pendingExport;
    }

    public void setSelectedClips(ArrayList<IxdenexClip> selectedClips) {
        this.selectedClips = selectedClips;
    }

    /**
     * Also false when selectedClips was set to null.
     */
    public boolean hasClips() {
        return selectedClips != null && !selectedClips.isEmpty();
    }

    /** The clips picked for the project, in their order. */
    public ArrayList<IxdenexClip> getClips() {
        // Returns the live list, so edits through it change this project.
        return selectedClips;
    }

    public void setSelectedMusic(IxdenexMusic selectedMusic) {
        this.selectedMusic = selectedMusic;
    }

    public void setSticker(IxdenexSticker sticker) {
        this.sticker = sticker;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAlignment(Align titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleDisabled(Boolean titleDisabled) {
        this.titleDisabled = titleDisabled;
    }

    public void setTitleFont(String titleFont) {
        this.titleFont = titleFont;
    }

    public void setHasUploadFail(boolean hasUploadFail) {
        this.hasUploadFail = hasUploadFail;
    }

    public void setVersionNameCreated(String versionNameCreated) {
        this.versionNameCreated = versionNameCreated;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public int getDuration() {
        return duration;
    }

    /** A project's video plays from its beginning (clips and music keep their own start times). */
    public long getStartTime() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLastModified() {
        return lastModified;
    }

    public boolean isUploadFailed() {
        return hasUploadFail;
    }

    public String getChannelSlug() {
        return channelSlug;
    }

    public String getVersionNameCreated() {
        return versionNameCreated;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
