package com.ixdenex.android.api.domain.pojo;

import java.util.List;

import json.JsonName;

/**
 * Wraps the list found under the JSON key emails.
 */
public class EmailListData {

    @JsonName("emails")
    public List<String> emails;
}
