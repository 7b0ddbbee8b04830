/*
 * One page of notifications: next and previous hold the neighbouring page references as strings,
 * and results becomes notificationList.
 */
package com.ixdenex.android.app.domain.social.notification.pojo;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

public class NotificationResult implements Serializable {
    private static final long serialVersionUID = 3151079189295732233L;
    @Expose
    public long id;
    public int unseen;
    public String next;
    public String previous;

    @SerializedName("results")
    public List<Notification> notificationList;
}
