/*
 * Gson model holding only an id read from the key id.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class ReportSuccess {
    @SerializedName(value = "id")
    public String id;
}
