package com.ixdenex.android.app.model.session;

import com.ixdenex.android.app.model.pojo.Media;

import java.util.ArrayList;
import java.util.List;

/** The media picked in this selection session, in the order picked. */
public final class SessionTracker {

    private static final SessionTracker INSTANCE = new SessionTracker();

    private final List<Media> selected = new ArrayList<>();

    public static SessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isSelected(Media media) {
        return indexOf(media) >= 0;
    }

    /** Picks the media, or unpicks it when it is picked already; true when it is picked now. */
    public synchronized boolean toggle(Media media) {
        int index = indexOf(media);
        if (index >= 0) {
            selected.remove(index);
            return false;
        }
        selected.add(media);
        return true;
    }

    public synchronized List<Media> getSelected() {
        return new ArrayList<>(selected);
    }

    public synchronized void reset() {
        selected.clear();
    }

    private int indexOf(Media media) {
        for (int i = 0; i < selected.size(); i++) {
            Media m = selected.get(i);
            if (m == media || (media.id != null && media.id.equals(m.id))) return i;
        }
        return -1;
    }
}
