/*
 * Gson target for an object whose emails key holds a string array.
 */
package com.ixdenex.android.app.model.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EmailListData {
    @SerializedName("emails")
    public List<String> emails;
}
