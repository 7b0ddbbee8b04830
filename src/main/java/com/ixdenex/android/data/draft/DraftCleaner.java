package com.ixdenex.android.data.draft;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.data.project.ProjectStore;
import com.ixdenex.android.model.IxdenexProject;

/** Discards a draft: its saved project is removed (no draft, nothing to do). */
public class DraftCleaner {
    private final AppContext appContext;
    private final IxdenexProject draft;

    public DraftCleaner(AppContext appContext, IxdenexProject draft) {
        this.appContext = appContext;
        this.draft = draft;
    }

    public void clean() {
        if (draft != null) {
            new ProjectStore(appContext).delete(draft);
        }
    }
}
