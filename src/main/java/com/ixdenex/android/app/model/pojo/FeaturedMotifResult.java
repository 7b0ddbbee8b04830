/*
 * One page of featured motif groups: results maps to motifs, while next and previous keep the
 * neighboring page references as raw strings.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedMotifResult {
    @SerializedName(value = "next")
    public String next;
    @SerializedName(value = "previous")
    public String previous;
    @SerializedName(value = "results")
    public List<FeaturedMotif> motifs;
}
