// Stand-in for Snap Kit's UserBitmojiData (com.snapchat.kit.sdk is not served): the bitmoji avatar url.
package com.snapchat.kit.sdk.login.models;

public class UserBitmojiData {
    private final String avatar;

    public UserBitmojiData(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
