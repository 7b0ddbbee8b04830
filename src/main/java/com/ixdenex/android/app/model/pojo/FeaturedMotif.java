/*
 * Gson model of a featured motif group; its motif list is read from the JSON key clips, while the
 * other fields use their own names.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedMotif {
    public String id;
    public String image;
    @SerializedName(value = "clips")
    public List<Motif> motifs;
    public String name;
    public String slug;
}
