/*
 * Serializable sticker record with an id, an asset address and thumbnail addresses at three sizes,
 * filled through setters. equals and hashCode both use all five strings, so equal stickers hash
 * alike.
 */
package com.ixdenex.android.model;

import java.io.Serializable;
import java.util.Arrays;

public class IxdenexSticker implements Serializable {
    private static final long serialVersionUID = -6293345617044696220L;
    private String assetUrl;
    private String id;
    private String thumbnailUrl;
    private String thumbnailUrl2x;
    private String thumbnailUrl3x;

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbnailUrl2x(String thumbnailUrl2x) {
        this.thumbnailUrl2x = thumbnailUrl2x;
    }

    public void setThumbnailUrl3x(String thumbnailUrl3x) {
        this.thumbnailUrl3x = thumbnailUrl3x;
    }

    @Override
    public boolean equals(Object obj) {
        // Each field of obj is dereferenced to call equals, so that sticker needs all five fields
        // non-null. This sticker may hold nulls, which then just compare unequal.
        return obj != null && (obj instanceof IxdenexSticker) && ((IxdenexSticker) obj).id.equals(this.id) && ((IxdenexSticker) obj).assetUrl.equals(this.assetUrl) && ((IxdenexSticker) obj).thumbnailUrl.equals(this.thumbnailUrl) && ((IxdenexSticker) obj).thumbnailUrl2x.equals(this.thumbnailUrl2x) && ((IxdenexSticker) obj).thumbnailUrl3x.equals(this.thumbnailUrl3x);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null entries, so hashing works on a partly filled sticker.
        return Arrays.hashCode(new Object[]{id, assetUrl, thumbnailUrl, thumbnailUrl2x, thumbnailUrl3x});
    }

    public String getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
