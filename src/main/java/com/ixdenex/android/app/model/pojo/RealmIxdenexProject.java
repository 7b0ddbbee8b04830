/*
 * Holds the stored state of one project as a RealmObject. It keeps plain values for title styling,
 * video size, durations, export and upload flags and string dates, plus links to a sticker, a
 * music item, a filter and a list of clips. Each public getter or setter forwards to a matching
 * realmGet$ or realmSet$ accessor from the proxy interface, and after construction only those
 * accessors read or write the fields. A subclass that overrides the accessors therefore receives
 * every read and write, as Realm's generated proxy classes do for managed objects. The constructor
 * runs the proxy context injection before it applies defaults to featureType and the two slug
 * fields.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.RealmList;
import io.realm.RealmIxdenexProjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class RealmIxdenexProject extends RealmObject implements RealmIxdenexProjectRealmProxyInterface {
    /**
     * Ends up null after construction, because the constructor writes null into it through
     * realmSet$channelSlug.
     */
    private String channelSlug;
    /**
     * created, lastModified, timestamp and lastExportDate are all kept as Strings, and nothing in
     * this class parses, checks or compares them, so their format is whatever callers store.
     */
    private String created;
    /**
     * This initializer runs after the superclass constructor but before the constructor body, so
     * the field is already null when the RealmObjectProxy call below runs.
     */
    private RealmIxdenexSticker sticker = null;
    /**
     * videoWidth and videoHeight start at 0 and take any int, including zero or negative values;
     * nothing here checks them against each other or against aspectRatio.
     */
    private int videoWidth;
    private String lastModified;
    private String title;
    /**
     * duration and actualDuration are separate ints with no link kept between them, so setting one
     * never changes the other.
     */
    private int duration;
    private String titleFont;
    private RealmIxdenexMusic selectedMusic;
    /**
     * false until setPendingExport(true) is called; no method in this class sets it on its own.
     */
    private boolean pendingExport;
    /**
     * Set to "main" by the constructor, so a new project reports "main" until setFeatureType
     * stores another value, including null.
     */
    private String featureType;
    private int actualDuration;
    private String timestamp;
    /**
     * Stored as a bare int with no range or format check; the int value passed in is returned
     * unchanged.
     */
    private int titleColor;
    private String titleAlignment;
    private RealmIxdenexFilter filter;
    private String lastExportDate;
    /**
     * Declared with a type argument, but realmSet$selectedClips takes a raw RealmList, so that path
     * performs no element-type check.
     */
    private RealmList<RealmIxdenexClip> selectedClips;
    private int videoHeight;
    private String id;
    private String aspectRatio;
    private String hashtagSlug;
    private String versionNameCreated;
    private boolean hasWatermark;
    private boolean titleDisabled;
    /**
     * Still stored and exposed through getMusicTimestamp and setMusicTimestamp like any other
     * field; the annotation only makes the compiler warn code that uses the field directly.
     */
    @Deprecated
    private long musicTimestamp;
    private boolean hasUploadFail;
    /**
     * Any int is accepted; the value is 0 until a caller sets it.
     */
    private int createRequestSource;

    public RealmIxdenexProject() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These defaults go through realmSet$ rather than direct field writes, and they come after
        // the RealmObjectProxy call. A subclass that overrides these setters therefore receives the values, and
        // they are applied after that call.
        realmSet$featureType("main");
        // Together with the next line this leaves both slugs null, the same value the fields would
        // hold had these calls been left out.
        realmSet$channelSlug(null);
        realmSet$hashtagSlug(null);
    }

    @Override
    public int realmGet$createRequestSource() {
        return createRequestSource;
    }

    @Override
    public void realmSet$createRequestSource(int createRequestSource) {
        this.createRequestSource = createRequestSource;
    }

    /**
     * Every public setter below follows this shape: it calls realmSet$ instead of writing the
     * field, so an override of the realmSet$ method also catches writes made through the public
     * API.
     */
    public void setCreateRequestSource(int createRequestSource) {
        realmSet$createRequestSource(createRequestSource);
    }

    /**
     * Every public getter likewise reads through realmGet$, so an override of that method decides
     * what getCreateRequestSource and the other getters return.
     */
    public int getCreateRequestSource() {
        return realmGet$createRequestSource();
    }

    public boolean isHasUploadFail() {
        return realmGet$hasUploadFail();
    }

    public void setHasUploadFail(boolean hasUploadFail) {
        realmSet$hasUploadFail(hasUploadFail);
    }

    @Override
    public void realmSet$hasUploadFail(boolean hasUploadFail) {
        this.hasUploadFail = hasUploadFail;
    }

    @Override
    public boolean realmGet$hasUploadFail() {
        return this.hasUploadFail;
    }

    /**
     * Returns 0 until setMusicTimestamp is called, since the long field has no initializer.
     */
    public long getMusicTimestamp() {
        return realmGet$musicTimestamp();
    }

    public void setMusicTimestamp(long musicTimestamp) {
        realmSet$musicTimestamp(musicTimestamp);
    }

    @Override
    public void realmSet$musicTimestamp(long musicTimestamp) {
        this.musicTimestamp = musicTimestamp;
    }

    @Override
    public long realmGet$musicTimestamp() {
        return this.musicTimestamp;
    }

    public boolean isTitleDisabled() {
        return realmGet$titleDisabled();
    }

    public void setTitleDisabled(boolean titleDisabled) {
        realmSet$titleDisabled(titleDisabled);
    }

    @Override
    public void realmSet$titleDisabled(boolean titleDisabled) {
        this.titleDisabled = titleDisabled;
    }

    @Override
    public boolean realmGet$titleDisabled() {
        return this.titleDisabled;
    }

    public boolean isHasWatermark() {
        return realmGet$hasWatermark();
    }

    public void setHasWatermark(boolean hasWatermark) {
        realmSet$hasWatermark(hasWatermark);
    }

    @Override
    public void realmSet$hasWatermark(boolean hasWatermark) {
        this.hasWatermark = hasWatermark;
    }

    @Override
    public boolean realmGet$hasWatermark() {
        return this.hasWatermark;
    }

    public String getVersionNameCreated() {
        return realmGet$versionNameCreated();
    }

    public void setVersionNameCreated(String versionNameCreated) {
        realmSet$versionNameCreated(versionNameCreated);
    }

    @Override
    public void realmSet$versionNameCreated(String versionNameCreated) {
        this.versionNameCreated = versionNameCreated;
    }

    @Override
    public String realmGet$versionNameCreated() {
        return this.versionNameCreated;
    }

    public boolean isPendingExport() {
        return realmGet$pendingExport();
    }

    public void setPendingExport(boolean pendingExport) {
        realmSet$pendingExport(pendingExport);
    }

    @Override
    public void realmSet$pendingExport(boolean pendingExport) {
        this.pendingExport = pendingExport;
    }

    @Override
    public boolean realmGet$pendingExport() {
        return this.pendingExport;
    }

    public String getHashtagSlug() {
        return realmGet$hashtagSlug();
    }

    public void setHashtagSlug(String hashtagSlug) {
        realmSet$hashtagSlug(hashtagSlug);
    }

    @Override
    public void realmSet$hashtagSlug(String hashtagSlug) {
        this.hashtagSlug = hashtagSlug;
    }

    @Override
    public String realmGet$hashtagSlug() {
        return this.hashtagSlug;
    }

    public String getChannelSlug() {
        return realmGet$channelSlug();
    }

    public void setChannelSlug(String channelSlug) {
        realmSet$channelSlug(channelSlug);
    }

    @Override
    public void realmSet$channelSlug(String channelSlug) {
        this.channelSlug = channelSlug;
    }

    @Override
    public String realmGet$channelSlug() {
        return this.channelSlug;
    }

    /**
     * Returns null until setSticker stores a sticker, because of the field's null initializer.
     */
    public RealmIxdenexSticker getSticker() {
        return realmGet$sticker();
    }

    /**
     * Keeps the passed object reference itself; passing null clears the link.
     */
    public void setSticker(RealmIxdenexSticker sticker) {
        realmSet$sticker(sticker);
    }

    @Override
    public void realmSet$sticker(RealmIxdenexSticker sticker) {
        this.sticker = sticker;
    }

    @Override
    public RealmIxdenexSticker realmGet$sticker() {
        return this.sticker;
    }

    /**
     * Returns "main" for a freshly built project unless setFeatureType has changed it.
     */
    public String getFeatureType() {
        return realmGet$featureType();
    }

    public void setFeatureType(String featureType) {
        realmSet$featureType(featureType);
    }

    @Override
    public void realmSet$featureType(String featureType) {
        this.featureType = featureType;
    }

    @Override
    public String realmGet$featureType() {
        return this.featureType;
    }

    /**
     * Null until set; the music item is held by reference, so changes made to it later show up
     * through this getter.
     */
    public RealmIxdenexMusic getSelectedMusic() {
        return realmGet$selectedMusic();
    }

    public void setSelectedMusic(RealmIxdenexMusic selectedMusic) {
        realmSet$selectedMusic(selectedMusic);
    }

    @Override
    public void realmSet$selectedMusic(RealmIxdenexMusic selectedMusic) {
        this.selectedMusic = selectedMusic;
    }

    @Override
    public RealmIxdenexMusic realmGet$selectedMusic() {
        return this.selectedMusic;
    }

    public String getTitleFont() {
        return realmGet$titleFont();
    }

    public void setTitleFont(String titleFont) {
        realmSet$titleFont(titleFont);
    }

    @Override
    public void realmSet$titleFont(String titleFont) {
        this.titleFont = titleFont;
    }

    @Override
    public String realmGet$titleFont() {
        return this.titleFont;
    }

    /**
     * Returns the int last passed to setDuration, or 0; actualDuration is read separately through
     * getActualDuration.
     */
    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public int realmGet$duration() {
        return this.duration;
    }

    public int getActualDuration() {
        return realmGet$actualDuration();
    }

    public void setActualDuration(int actualDuration) {
        realmSet$actualDuration(actualDuration);
    }

    @Override
    public void realmSet$actualDuration(int actualDuration) {
        this.actualDuration = actualDuration;
    }

    @Override
    public int realmGet$actualDuration() {
        return this.actualDuration;
    }

    public String getLastExportDate() {
        return realmGet$lastExportDate();
    }

    public void setLastExportDate(String lastExportDate) {
        realmSet$lastExportDate(lastExportDate);
    }

    @Override
    public void realmSet$lastExportDate(String lastExportDate) {
        this.lastExportDate = lastExportDate;
    }

    @Override
    public String realmGet$lastExportDate() {
        return this.lastExportDate;
    }

    public int getVideoHeight() {
        return realmGet$videoHeight();
    }

    public void setVideoHeight(int videoHeight) {
        realmSet$videoHeight(videoHeight);
    }

    @Override
    public void realmSet$videoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    @Override
    public int realmGet$videoHeight() {
        return this.videoHeight;
    }

    /**
     * Width and height are read independently; for a 1080 by 1920 project each getter returns its
     * own value, and no ratio is computed from them.
     */
    public int getVideoWidth() {
        return realmGet$videoWidth();
    }

    public void setVideoWidth(int videoWidth) {
        realmSet$videoWidth(videoWidth);
    }

    @Override
    public void realmSet$videoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public int realmGet$videoWidth() {
        return this.videoWidth;
    }

    public String getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(String lastModified) {
        realmSet$lastModified(lastModified);
    }

    @Override
    public void realmSet$lastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String realmGet$lastModified() {
        return this.lastModified;
    }

    public int getTitleColor() {
        return realmGet$titleColor();
    }

    public void setTitleColor(int titleColor) {
        realmSet$titleColor(titleColor);
    }

    @Override
    public void realmSet$titleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public int realmGet$titleColor() {
        return this.titleColor;
    }

    /**
     * Null until setFilter is called; like sticker and music, the filter is held by reference.
     */
    public RealmIxdenexFilter getFilter() {
        return realmGet$filter();
    }

    public void setFilter(RealmIxdenexFilter filter) {
        realmSet$filter(filter);
    }

    @Override
    public void realmSet$filter(RealmIxdenexFilter filter) {
        this.filter = filter;
    }

    @Override
    public RealmIxdenexFilter realmGet$filter() {
        return this.filter;
    }

    public String getCreated() {
        return realmGet$created();
    }

    public void setCreated(String created) {
        realmSet$created(created);
    }

    @Override
    public void realmSet$created(String created) {
        this.created = created;
    }

    @Override
    public String realmGet$created() {
        return this.created;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    public String getTitleAlignment() {
        return realmGet$titleAlignment();
    }

    public void setTitleAlignment(String titleAlignment) {
        realmSet$titleAlignment(titleAlignment);
    }

    @Override
    public void realmSet$titleAlignment(String titleAlignment) {
        this.titleAlignment = titleAlignment;
    }

    @Override
    public String realmGet$titleAlignment() {
        return this.titleAlignment;
    }

    public String getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(String timestamp) {
        realmSet$timestamp(timestamp);
    }

    @Override
    public void realmSet$timestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String realmGet$timestamp() {
        return this.timestamp;
    }

    /**
     * The base implementation returns the held RealmList reference, not a copy, so a caller's changes to
     * it affect this project. It is null until a list is set.
     */
    public RealmList<RealmIxdenexClip> getSelectedClips() {
        return realmGet$selectedClips();
    }

    /**
     * Null is accepted here and makes getSelectedClips return null again.
     */
    public void setSelectedClips(RealmList<RealmIxdenexClip> selectedClips) {
        realmSet$selectedClips(selectedClips);
    }

    /**
     * This takes a raw parameter, so any RealmList is accepted whatever its element type.
     * setSelectedClips is the typed entry point.
     */
    public void realmSet$selectedClips(RealmList selectedClips) {
        this.selectedClips = selectedClips;
    }

    /**
     * Returns the raw list; getSelectedClips hands it back as RealmList<RealmIxdenexClip> through
     * an unchecked conversion, so an element of another type only fails with ClassCastException
     * when read as a clip.
     */
    @Override
    public RealmList realmGet$selectedClips() {
        return this.selectedClips;
    }

    /**
     * Not derived from videoWidth and videoHeight: for a 1080 by 1920 project this returns
     * whatever string was last stored, which need not match those numbers.
     */
    public String getAspectRatio() {
        return realmGet$aspectRatio();
    }

    public void setAspectRatio(String aspectRatio) {
        realmSet$aspectRatio(aspectRatio);
    }

    @Override
    public void realmSet$aspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public String realmGet$aspectRatio() {
        return this.aspectRatio;
    }

    /**
     * Returns the id last stored, or null if none was set; nothing here makes it unique or
     * non-empty.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Accepts any String, null included, and replaces the stored id without a check.
     */
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }
}
