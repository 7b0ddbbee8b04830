package com.ixdenex.android.api.retrofit;

import java.io.Serializable;
import java.util.List;

import me.c_2;

import serialization.Exclude;

public class NotificationResult implements Serializable {
    private static final long serialVersionUID = 3151079189295732233L;

    @Exclude public long id;
    /**
     * unseen is a primitive int, so it reads 0 until it is set.
     */
    public int unseen;
    public String next;
    public String previous;
    @c_2(value = "results") public List<Notification> notificationList;
}
