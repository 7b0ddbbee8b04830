/*
 * Gson model of three FollowSource entries keyed contacts, facebook and featured, each with a
 * plain getter and setter.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sources {
    @Expose
    @SerializedName(value = "contacts")
    private FollowSource contacts;
    @Expose
    @SerializedName(value = "facebook")
    private FollowSource facebook;
    @Expose
    @SerializedName(value = "featured")
    private FollowSource featured;

    public FollowSource getContacts() {
        return this.contacts;
    }

    public FollowSource getFacebook() {
        return this.facebook;
    }

    public FollowSource getFeatured() {
        return this.featured;
    }

    public void setContacts(FollowSource contacts) {
        this.contacts = contacts;
    }

    public void setFacebook(FollowSource facebook) {
        this.facebook = facebook;
    }

    public void setFeatured(FollowSource featured) {
        this.featured = featured;
    }
}
