/*
 * Account details for a Facebook sign-up, with the token object nested under the access_token key;
 * because it is serializable, every field travels with it, including the token.
 */
package com.ixdenex.android.api.domain.pojo.facebook;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class FacebookUser implements Serializable {

    private static final long serialVersionUID = 615807580187878578L;

    @SerializedName("username")
    public String username;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("password")
    public String password;

    @SerializedName("caption")
    public String caption;

    @SerializedName("access_token")
    public FacebookAccessToken accessToken;
}
