/*
 * Gson-mapped icon entry with three string fields under the JSON keys l, m and s; only l has a
 * getter, exposed as getLarge.
 */
package com.ixdenex.android.app.domain.main.music.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Icon implements Serializable {
    @SerializedName(value = "l")
    @Expose
    private String l;
    @SerializedName(value = "m")
    @Expose
    private String m;
    @SerializedName(value = "s")
    @Expose
    private String s;

    public final String getLarge() {
        return l;
    }
}
