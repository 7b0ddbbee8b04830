package com.ixdenex.android.app.domain.main.music.pojo;

/**
 * A word offered while the user types a music search; picking it searches it.
 */
public final class SuggestionItem {

    private final String keyword;

    public SuggestionItem(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
