/*
 * Gson model of one motif clip: the JSON keys clip, preview, preview_gif, preview_webp and
 * thumbnail map onto the URL fields, and the rest keep their own names.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class Motif {
    public String created;
    @SerializedName(value = "clip")
    public String dataUrl;
    public String id;
    @SerializedName(value = "preview_gif")
    public String previewGifUrl;
    @SerializedName(value = "preview")
    public String previewUrl;
    @SerializedName(value = "preview_webp")
    public String previewWebpUrl;
    @SerializedName(value = "thumbnail")
    public String thumbnailUrl;
    public String user;
}
