/*
 * Immutable serializable pair of an old and a new int value, each set once in the constructor and
 * read back through final getters.
 */
package com.ixdenex.android.app.ui.screen.snoop.top;

import java.io.Serializable;

public final class SnoopMainTopEntryDiff implements Serializable {
    private final int oldValue;
    private final int newValue;

    public SnoopMainTopEntryDiff(int oldValue, int newValue) {

        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public final int getOldValue() {
        return oldValue;
    }

    public final int getNewValue() {
        return newValue;
    }

}
