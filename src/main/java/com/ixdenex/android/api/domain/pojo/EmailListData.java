/*
 * Wraps a list of email address strings read from the emails key.
 */
package com.ixdenex.android.api.domain.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EmailListData {

    @SerializedName("emails")
    public List<String> emails;
}
