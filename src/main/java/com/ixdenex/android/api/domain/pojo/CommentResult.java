package com.ixdenex.android.api.domain.pojo;

import java.util.List;

import json.JsonName;

/**
 * One page of comments; the JSON key results maps to comments.
 */
public class CommentResult {
    @JsonName("count")
    public int count;

    @JsonName("next")
    public String next;

    @JsonName("previous")
    public String previous;

    @JsonName("results")
    public List<ACComment> comments;
}
