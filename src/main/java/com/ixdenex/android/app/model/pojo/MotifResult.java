/*
 * One page of motifs: results maps to motifs, with next and previous kept as raw strings for the
 * neighboring pages.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotifResult {
    @SerializedName(value = "next")
    public String next;
    @SerializedName(value = "previous")
    public String previous;
    @SerializedName(value = "results")
    public List<Motif> motifs;
}
