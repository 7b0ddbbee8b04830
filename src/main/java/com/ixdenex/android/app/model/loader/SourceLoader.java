/*
 * Sets each loaded media item's selected flag from the session tracker, so lists show which items
 * the session has already picked.
 */
package com.ixdenex.android.app.model.loader;

import com.ixdenex.android.app.model.pojo.Media;
import com.ixdenex.android.app.model.session.SessionTracker;

import java.util.List;

/** Marks loaded media that the session has picked already. */
public class SourceLoader {

    private final SessionTracker sessionTracker;

    public SourceLoader(SessionTracker sessionTracker) {
        this.sessionTracker = sessionTracker;
    }

    /**
     * Changes the items in place and returns the same list; each flag is overwritten, so items the
     * session no longer holds are unmarked.
     */
    public List<Media> markSelected(List<Media> media) {
        for (Media m : media) m.selected = sessionTracker.isSelected(m);
        return media;
    }
}
