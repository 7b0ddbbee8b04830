/*
 * Profile and credentials read by Gson, with the token nested under access_token.
 * FacebookAccessToken also implements Serializable, which Java serialization needs for this
 * non-transient field.
 */
package com.ixdenex.android.app.model.pojo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FacebookUser implements Serializable {

    private static final long serialVersionUID = 615807580187878578L;

    @SerializedName("access_token")
    public FacebookAccessToken accessToken;

    @SerializedName("name")
    public String name;

    @SerializedName("caption")
    public String caption;

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;
}
