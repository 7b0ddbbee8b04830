package com.ixdenex.android.app.ui.screen.feed.detail;

public interface InterestedInSheetEntryPoint {

    /**
     * inject() casts s() to this type, so that object must implement it.
     */
    void injectInterestedInSheet(InterestedInSheet interestedInSheet);
}
