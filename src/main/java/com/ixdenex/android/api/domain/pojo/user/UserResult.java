package com.ixdenex.android.api.domain.pojo.user;

import java.util.List;

import json.JsonName;

@Deprecated
public class UserResult {

    /**
     * Here count is a String, unlike the int in CommentResult.
     */
    @JsonName("count")
    public String count;

    @JsonName("next")
    public String next;

    @JsonName("previous")
    public String previous;

    @JsonName("results")
    public List<User> userList;
}
