/*
 * Page of featured videos whose entries stay as raw JsonObject, leaving their parsing to the
 * caller.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.JsonObject;

import java.util.List;

public class FeaturedVideoResult {
    public int count;
    public String next;
    public String previous;
    public List<JsonObject> results;
}
