package com.ixdenex.android.app.model.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which social networks are linked to the signed-in user, as last heard from the backend.
 */
public class SocialDataStore {

    private final Map<String, Boolean> linked = new ConcurrentHashMap<>();

    public boolean isLinked(String network) {
        Boolean value = linked.get(network);
        return value != null && value;
    }

    public void setLinked(String network, boolean isLinked) {
        linked.put(network, isLinked);
    }
}
