/*
 * Gson model holding the success value as a string from the key success.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class Success {
    @SerializedName(value = "success")
    public String success;
}
