package com.ixdenex.android.app.model.helper;

/**
 * Names shared by the Realm project models. A clip's type is stored as the name of a Type
 * constant, the same names as IxdenexClip.Type.
 */
public final class RealmIxdenexProjectHelper {

    private RealmIxdenexProjectHelper() {
    }

    public enum Type {
        PHOTO,
        VIDEO,
        @Deprecated
        MOTIF
    }
}
