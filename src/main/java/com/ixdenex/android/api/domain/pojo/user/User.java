/*
 * Serializable user profile that Gson maps from JSON, with nested flag and data objects; one
 * field, isSelected, is marked local and has no serialized name.
 */
package com.ixdenex.android.api.domain.pojo.user;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import local.LocalOnly;

@Deprecated
public class User implements Serializable {

    private static final long serialVersionUID = -7054021883942899383L;

    @SerializedName("id")
    public String id;

    @SerializedName("username")
    public String username;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("caption")
    public String caption;

    @SerializedName("image")
    public String image;

    @SerializedName("data")
    public Data data;

    @SerializedName("date_joined")
    public String dateJoined;

    @SerializedName("locale")
    public String locale;

    @SerializedName("gender")
    public String gender;

    @SerializedName("is_staff")
    public boolean isStaff;

    @SerializedName("is_verified")
    public boolean isVerifed;

    /**
     * These counts are boxed Integers, so a missing key leaves null rather than zero; check for
     * null before unboxing.
     */
    @SerializedName("following")
    public Integer following;

    @SerializedName("followers")
    public Integer followers;

    @SerializedName("lomotifs")
    public Integer lomotifs;

    @SerializedName("userflags")
    public UserFlags flags;

    /**
     * Boxed, so null can mean the JSON gave no following state, which is distinct from false.
     */
    @SerializedName("is_following")
    public Boolean isFollowing;

    /**
     * Starts as true, and Gson keeps this initializer when the JSON has no matching key, because
     * the class has a no-argument constructor.
     */
    @LocalOnly
    public boolean isSelected = true;

    public static class UserFlags implements Serializable {
        private static final long serialVersionUID = 2757493023691767420L;
        @SerializedName("created_by_ixdenex")
        public boolean createdByIxdenex = false;
        @SerializedName("claimed")
        public boolean claimed = false;
        @SerializedName("claimed_datetime")
        public String claimedDateTime = null;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 2757493023691767420L;

        @SerializedName("password")
        public String password;
    }

}
