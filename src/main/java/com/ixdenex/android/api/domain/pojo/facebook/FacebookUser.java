package com.ixdenex.android.api.domain.pojo.facebook;

import java.io.Serializable;

import json.JsonName;

public class FacebookUser implements Serializable {

    private static final long serialVersionUID = 615807580187878578L;

    @JsonName("username")
    public String username;

    @JsonName("name")
    public String name;

    @JsonName("email")
    public String email;

    @JsonName("password")
    public String password;

    @JsonName("caption")
    public String caption;

    /**
     * A nested token object, not a plain string, despite the key name.
     */
    @JsonName("access_token")
    public FacebookAccessToken accessToken;
}
