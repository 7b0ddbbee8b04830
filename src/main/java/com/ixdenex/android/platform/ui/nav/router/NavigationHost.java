package com.ixdenex.android.platform.ui.nav.router;

/**
 * A screen of sections (tabs), each with its own fragment container, that a Router drives.
 */
public interface NavigationHost {

    int getDefaultSection();

    /** The container view id that holds the given section's fragments. */
    int getSectionContainerId(int section);

    void openPath(String path);

    int getSectionCount();

    boolean shouldRetainSections();

    /** Show the given section (select its tab). */
    void onSectionSelected(int section);

    /** The section shown, or -1 when none is. */
    int getCurrentSection();
}
