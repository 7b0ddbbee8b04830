/*
 * One page of users with references to the neighbouring pages; the count arrives as a string, so
 * parse it before doing arithmetic.
 */
package com.ixdenex.android.api.domain.pojo.user;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserResult {

    @SerializedName("count")
    public String count;

    @SerializedName("next")
    public String next;

    @SerializedName("previous")
    public String previous;

    @SerializedName("results")
    public List<User> userList;
}
