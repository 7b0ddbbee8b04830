package com.ixdenex.android.app.model.pojo;

import java.util.List;

import serialization.SerializedField;

/**
 * Wraps a list of email strings under the key emails.
 */
public class EmailListData {
    @SerializedField("emails")
    public List<String> emails;
}
