// Stand-in for Snap Kit's MeData (com.snapchat.kit.sdk is not served): display name, external id and bitmoji of the user.
package com.snapchat.kit.sdk.login.models;

public class MeData {
    private final String displayName;
    private final String externalId;
    private final UserBitmojiData bitmojiData;

    public MeData(String displayName, String externalId, UserBitmojiData bitmojiData) {
        this.displayName = displayName;
        this.externalId = externalId;
        this.bitmojiData = bitmojiData;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExternalId() {
        return externalId;
    }

    public UserBitmojiData getBitmojiData() {
        return bitmojiData;
    }
}
