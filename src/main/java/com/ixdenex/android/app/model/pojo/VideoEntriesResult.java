/*
 * Plain holder for a list of Video entries, keyed in JSON by its own field name.
 */
package com.ixdenex.android.app.model.pojo;

import java.util.List;

public class VideoEntriesResult {
    public List<Video> videoEntriesList;
}
