/*
 * Holds one sticker's id, asset URL and three thumbnail URLs as a RealmObject, with public getters
 * and setters that forward to overridable realmGet$ and realmSet$ accessors. equals compares two
 * stickers field by field through those accessors, so distinct instances with matching strings
 * count as equal.
 */
package com.ixdenex.android.app.model.pojo;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmIxdenexStickerRealmProxyInterface;
import io.realm.RealmObject;

public class RealmIxdenexSticker extends RealmObject implements RealmIxdenexStickerRealmProxyInterface {
    private String assetUrl;
    private String id;
    private String thumbnailUrl;
    private String thumbnailUrl2x;
    private String thumbnailUrl3x;

    /**
     * Besides the proxy context injection it sets nothing, so all five fields start null.
     */
    public RealmIxdenexSticker() {
        // Realm proxy initialisation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAssetUrl() {
        return realmGet$assetUrl();
    }

    public void setAssetUrl(String assetUrl) {
        realmSet$assetUrl(assetUrl);
    }

    @Override
    public void realmSet$assetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    @Override
    public String realmGet$assetUrl() {
        return this.assetUrl;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return this.thumbnailUrl;
    }

    /**
     * The three thumbnail URLs are independent strings; setting one never fills in the others.
     */
    public String getThumbnailUrl2x() {
        return realmGet$thumbnailUrl2x();
    }

    public void setThumbnailUrl2x(String thumbnailUrl2x) {
        realmSet$thumbnailUrl2x(thumbnailUrl2x);
    }

    @Override
    public void realmSet$thumbnailUrl2x(String thumbnailUrl2x) {
        this.thumbnailUrl2x = thumbnailUrl2x;
    }

    @Override
    public String realmGet$thumbnailUrl2x() {
        return this.thumbnailUrl2x;
    }

    public String getThumbnailUrl3x() {
        return realmGet$thumbnailUrl3x();
    }

    public void setThumbnailUrl3x(String thumbnailUrl3x) {
        realmSet$thumbnailUrl3x(thumbnailUrl3x);
    }

    @Override
    public void realmSet$thumbnailUrl3x(String thumbnailUrl3x) {
        this.thumbnailUrl3x = thumbnailUrl3x;
    }

    @Override
    public String realmGet$thumbnailUrl3x() {
        return this.thumbnailUrl3x;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof already gives false for null, so the null test only makes that case explicit;
        // a subclass instance such as a proxy passes the check.
        if (object == null || !(object instanceof RealmIxdenexSticker)) {
            return false;
        }
        RealmIxdenexSticker otherSticker = (RealmIxdenexSticker) object;
        // Compares id, assetUrl, thumbnailUrl, thumbnailUrl2x and thumbnailUrl3x in that order
        // with String.equals; the && chain stops at the first mismatch, and each value is read
        // through realmGet$ so an overriding accessor supplies it.
        return otherSticker.realmGet$id().equals(this.realmGet$id()) &&
                otherSticker.realmGet$assetUrl().equals(this.realmGet$assetUrl()) &&
                otherSticker.realmGet$thumbnailUrl().equals(this.realmGet$thumbnailUrl()) &&
                otherSticker.realmGet$thumbnailUrl2x().equals(this.realmGet$thumbnailUrl2x()) &&
                otherSticker.realmGet$thumbnailUrl3x().equals(this.realmGet$thumbnailUrl3x());
    }
}
