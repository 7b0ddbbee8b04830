/*
 * Gson-mapped model of one music genre: each field is bound to its JSON key, and the class is
 * Serializable so a genre, with its Icon and track list, can be passed whole between components.
 */
package com.ixdenex.android.app.domain.main.music.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdenex.android.app.model.pojo.Music;

import java.io.Serializable;
import java.util.ArrayList;

public final class Genre implements Serializable {
    @SerializedName(value = "cover")
    @Expose
    private String cover;
    @SerializedName(value = "display_name")
    @Expose
    private String displayName;
    @SerializedName(value = "icons")
    @Expose
    private Icon icon;
    @SerializedName(value = "id")
    @Expose
    private String id;
    /**
     * Java serialization of a Genre succeeds only if every Music in this list is itself
     * serializable.
     */
    @SerializedName(value = "tracks")
    @Expose
    private ArrayList<Music> tracks;

    public final String getCover() {
        return cover;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final Icon getIcon() {
        return icon;
    }

    public final String getId() {
        return id;
    }

    public final ArrayList<Music> getTracks() {
        return tracks;
    }
}
