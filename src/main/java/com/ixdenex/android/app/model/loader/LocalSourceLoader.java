package com.ixdenex.android.app.model.loader;

import com.ixdenex.android.app.model.session.SessionTracker;

/** Marks the device's media that the session has picked already. */
public class LocalSourceLoader extends SourceLoader {

    public LocalSourceLoader(SessionTracker sessionTracker) {
        super(sessionTracker);
    }
}
