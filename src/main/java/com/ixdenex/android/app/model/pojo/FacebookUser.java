package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import serialization.SerializedField;

public class FacebookUser implements Serializable {

    /**
     * Fixed serialVersionUID keeps earlier serialized instances readable.
     */
    private static final long serialVersionUID = 615807580187878578L;

    /**
     * FacebookAccessToken must stay Serializable for this class to serialize.
     */
    @SerializedField("access_token")
    public FacebookAccessToken accessToken;

    @SerializedField("name")
    public String name;

    @SerializedField("caption")
    public String caption;

    @SerializedField("email")
    public String email;

    @SerializedField("username")
    public String username;

    @SerializedField("password")
    public String password;
}
