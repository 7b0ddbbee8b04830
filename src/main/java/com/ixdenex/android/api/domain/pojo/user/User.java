package com.ixdenex.android.api.domain.pojo.user;

import java.io.Serializable;

import json.JsonName;

import local.LocalOnly;

@Deprecated
public class User implements Serializable {

    private static final long serialVersionUID = -7054021883942899383L;

    @JsonName("id")
    public String id;

    @JsonName("username")
    public String username;

    @JsonName("name")
    public String name;

    @JsonName("email")
    public String email;

    @JsonName("caption")
    public String caption;

    @JsonName("image")
    public String image;

    @JsonName("data")
    public Data data;

    @JsonName("date_joined")
    public String dateJoined;

    @JsonName("locale")
    public String locale;

    @JsonName("gender")
    public String gender;

    @JsonName("is_staff")
    public boolean isStaff;

    @JsonName("is_verified")
    public boolean isVerifed;

    /**
     * Counts are boxed, so a missing value stays null rather than zero.
     */
    @JsonName("following")
    public Integer following;

    @JsonName("followers")
    public Integer followers;

    @JsonName("lomotifs")
    public Integer lomotifs;

    @JsonName("userflags")
    public UserFlags flags;

    /**
     * Boxed so that an absent value is null, not false.
     */
    @JsonName("is_following")
    public Boolean isFollowing;

    /**
     * Local only; every new instance starts selected.
     */
    @LocalOnly
    public boolean isSelected = true;

    /**
     * The initializers give false, false and null until values are set.
     */
    public static class UserFlags implements Serializable {
        private static final long serialVersionUID = 2757493023691767420L;
        @JsonName("created_by_ixdenex")
        public boolean createdByIxdenex = false;
        @JsonName("claimed")
        public boolean claimed = false;
        @JsonName("claimed_datetime")
        public String claimedDateTime = null;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 2757493023691767420L;

        @JsonName("password")
        public String password;
    }

}
