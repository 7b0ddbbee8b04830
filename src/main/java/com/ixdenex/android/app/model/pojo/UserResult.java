package com.ixdenex.android.app.model.pojo;

import java.util.List;

import serialization.SerializedField;

public class UserResult {

    @SerializedField("count")
    public String count;
    @SerializedField("next")
    public String next;
    @SerializedField("previous")
    public String previous;
    @SerializedField("results")
    public List<User> userList;

}
