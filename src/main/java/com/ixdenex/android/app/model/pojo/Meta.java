/*
 * Gson model pairing an os string with a map of string variables read from the key vars.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Meta {
    @SerializedName(value = "os")
    public String os;
    @SerializedName(value = "vars")
    public Map<String, String> vars;
}
