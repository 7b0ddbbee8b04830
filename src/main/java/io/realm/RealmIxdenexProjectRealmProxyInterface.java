package io.realm;

import com.ixdenex.android.app.model.pojo.RealmIxdenexFilter;
import com.ixdenex.android.app.model.pojo.RealmIxdenexMusic;
import com.ixdenex.android.app.model.pojo.RealmIxdenexSticker;

/**
 * Field accessors of RealmIxdenexProject, as Realm's annotation processor writes them for a model class.
 */
public interface RealmIxdenexProjectRealmProxyInterface {
    int realmGet$createRequestSource();
    void realmSet$createRequestSource(int createRequestSource);
    void realmSet$hasUploadFail(boolean hasUploadFail);
    boolean realmGet$hasUploadFail();
    void realmSet$musicTimestamp(long musicTimestamp);
    long realmGet$musicTimestamp();
    void realmSet$titleDisabled(boolean titleDisabled);
    boolean realmGet$titleDisabled();
    void realmSet$hasWatermark(boolean hasWatermark);
    boolean realmGet$hasWatermark();
    void realmSet$versionNameCreated(String versionNameCreated);
    String realmGet$versionNameCreated();
    void realmSet$pendingExport(boolean pendingExport);
    boolean realmGet$pendingExport();
    void realmSet$hashtagSlug(String hashtagSlug);
    String realmGet$hashtagSlug();
    void realmSet$channelSlug(String channelSlug);
    String realmGet$channelSlug();
    void realmSet$sticker(RealmIxdenexSticker sticker);
    RealmIxdenexSticker realmGet$sticker();
    void realmSet$featureType(String featureType);
    String realmGet$featureType();
    void realmSet$selectedMusic(RealmIxdenexMusic selectedMusic);
    RealmIxdenexMusic realmGet$selectedMusic();
    void realmSet$titleFont(String titleFont);
    String realmGet$titleFont();
    void realmSet$duration(int duration);
    int realmGet$duration();
    void realmSet$actualDuration(int actualDuration);
    int realmGet$actualDuration();
    void realmSet$lastExportDate(String lastExportDate);
    String realmGet$lastExportDate();
    void realmSet$videoHeight(int videoHeight);
    int realmGet$videoHeight();
    void realmSet$videoWidth(int videoWidth);
    int realmGet$videoWidth();
    void realmSet$lastModified(String lastModified);
    String realmGet$lastModified();
    void realmSet$titleColor(int titleColor);
    int realmGet$titleColor();
    void realmSet$filter(RealmIxdenexFilter filter);
    RealmIxdenexFilter realmGet$filter();
    void realmSet$created(String created);
    String realmGet$created();
    void realmSet$title(String title);
    String realmGet$title();
    void realmSet$titleAlignment(String titleAlignment);
    String realmGet$titleAlignment();
    void realmSet$timestamp(String timestamp);
    String realmGet$timestamp();
    void realmSet$selectedClips(RealmList selectedClips);
    RealmList realmGet$selectedClips();
    void realmSet$aspectRatio(String aspectRatio);
    String realmGet$aspectRatio();
    void realmSet$id(String id);
    String realmGet$id();
}
