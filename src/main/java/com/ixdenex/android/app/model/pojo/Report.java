/*
 * Gson model carrying only a report reason under the key reason.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class Report {
    @SerializedName(value = "reason")
    public String reason;
}
