/*
 * One page of notifications, holding the results list, the server's unseen count, and the next and
 * previous page links.
 */
package com.ixdenex.android.api.retrofit;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import serialization.Exclude;

public class NotificationResult implements Serializable {
    private static final long serialVersionUID = 3151079189295732233L;

    @Exclude public long id;
    public int unseen;
    public String next;
    public String previous;
    @SerializedName(value = "results") public List<Notification> notificationList;
}
