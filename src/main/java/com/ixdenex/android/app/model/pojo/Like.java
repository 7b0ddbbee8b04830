package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.api.domain.pojo.user.User;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's like on an object named by objectType and objectId.
 */
public class Like implements Serializable {
    /**
     * The serial version UID is used by the Serializable interface.
     */
    private static final long serialVersionUID = 4452451934812896618L;

    @SerializedName(value = "object_type")
    public String objectType;
    @SerializedName(value = "object_id")
    public String objectId;
    @SerializedName(value = "user")
    public User user;
    /**
     * Kept as the raw string, not parsed.
     */
    @SerializedName(value = "created")
    public String created;
}
