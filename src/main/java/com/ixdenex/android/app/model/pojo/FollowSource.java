package com.ixdenex.android.app.model.pojo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field defaults to null, so an unset filter stays distinct from an empty one.
 */
public class FollowSource {

    @Expose
    @SerializedName("include")
    private List<String> include = null;
    @Expose
    @SerializedName("exclude")
    private List<String> exclude = null;
    /**
     * Boxed Boolean, so null means unset and is kept apart from false.
     */
    @Expose
    @SerializedName("follow_all")
    private Boolean followAll;

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public List<String> getExclude() {
        return exclude;
    }

    public Boolean getFollowAll() {
        return followAll;
    }

    public List<String> getInclude() {
        return include;
    }

    public void setExclude(List<String> exclude) {
        this.exclude = exclude;
    }

    public void setFollowAll(Boolean followAll) {
        this.followAll = followAll;
    }

    public void setInclude(List<String> include) {
        this.include = include;
    }
}
