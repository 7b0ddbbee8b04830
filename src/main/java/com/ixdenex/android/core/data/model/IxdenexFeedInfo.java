/*
 * Feed record adding username, profile, thumbnail and integer width and height to the shared video
 * fields.
 */
package com.ixdenex.android.core.data.model;

public class IxdenexFeedInfo extends CommonVideoInfo {

    public String username;
    public String profile;
    public String thumbnail;
    public int height;
    public int width;

}
