// Stand-in for Snap Kit's UserData (com.snapchat.kit.sdk is not served): holds the "me" part.
package com.snapchat.kit.sdk.login.models;

public class UserData {
    private final MeData me;

    public UserData(MeData me) {
        this.me = me;
    }

    public MeData getMe() {
        return me;
    }
}
