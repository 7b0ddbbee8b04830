package com.ixdenex.android.app.model.pojo;

import com.ixdenex.android.api.domain.pojo.user.User;

import java.io.Serializable;

import json.JsonName;

/**
 * A user's like on an object named by objectType and objectId.
 */
public class Like implements Serializable {
    /**
     * The serial version UID is used by the Serializable interface.
     */
    private static final long serialVersionUID = 4452451934812896618L;

    @JsonName(value = "object_type")
    public String objectType;
    @JsonName(value = "object_id")
    public String objectId;
    @JsonName(value = "user")
    public User user;
    /**
     * Kept as the raw string, not parsed.
     */
    @JsonName(value = "created")
    public String created;
}
