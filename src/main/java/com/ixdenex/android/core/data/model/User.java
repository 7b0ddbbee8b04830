/*
 * Gson model of a user profile with counts; only is_following needs a mapped JSON key, other keys
 * match field names.
 */
package com.ixdenex.android.core.data.model;

import com.google.gson.annotations.SerializedName;

public class User {

    public String username;
    public String image;
    public String name;
    public String caption;
    public String email;
    public int lomotifs;
    public int followers;
    public int following;
    @SerializedName("is_following")
    public boolean isFollowing;

}
