/*
 * Gson model grouping email, locale, password and username under JSON keys of the same names.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class UserAuthObj {
    @SerializedName(value = "email")
    public String email;
    @SerializedName(value = "locale")
    public String locale;
    @SerializedName(value = "password")
    public String password;
    @SerializedName(value = "username")
    public String username;
}
