/*
 * Paged user response; count is a String here, which Gson fills from a JSON number or string
 * alike.
 */
package com.ixdenex.android.app.model.pojo;

import java.util.List;

import com.google.gson.annotations.SerializedName;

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
