/*
 * Gson model of one like record; object_id and object_type JSON keys fill the camelCase fields.
 */
package com.ixdenex.android.core.data.model;

import com.google.gson.annotations.SerializedName;

public class IxdenexLike {

    public User user;
    public String created;
    @SerializedName("object_id") public String objectId;
    @SerializedName("object_type") public String objectType;

}
