/*
 * Keeps recent music searches as one newline-joined string in a private preferences file. Saving
 * moves a keyword to the front and trims the list, and lookup filters the list by prefix. Until
 * the app context exists, saving does nothing and lookup returns an empty list.
 */
package com.ixdenex.android.platform.domain.usecase.music;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdenex.android.Ixdenex;
import com.ixdenex.android.platform.infra.bus.dispatch.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The music searches made on this device (the latest first), kept in the app's preferences, which
 * the search offers back as the user types.
 */
public class MusicLocalDataSource {

    private static final String PREFERENCES = "music_search_history";
    private static final String KEY_KEYWORDS = "keywords";
    private static final int MAX_KEYWORDS = 20;

    public MusicLocalDataSource(EventBus eventBus) {
    }

    public synchronized void saveKeyword(String keyword) {
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return;
        }
        List<String> keywords = read(preferences);
        // Removing an equal keyword first keeps each search once. The match is exact, so "Rock"
        // and "rock" are both kept; with [b, a, c], saving a gives [a, b, c].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        // At 20 entries a new keyword makes 21, and the oldest one is dropped.
        while (keywords.size() > MAX_KEYWORDS) {
            keywords.remove(keywords.size() - 1);
        }
        preferences.edit().putString(KEY_KEYWORDS, String.join("\n", keywords)).apply();
    }

    /** The searches made before that start with the text. */
    public synchronized List<String> findKeywords(String text) {
        List<String> found = new ArrayList<>();
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return found;
        }
        // Both sides are lowercased with Locale.US, so matching ignores case. Empty text matches
        // every keyword, in the stored latest-first order.
        String prefix = text.toLowerCase(Locale.US);
        for (String keyword : read(preferences)) {
            if (keyword.toLowerCase(Locale.US).startsWith(prefix)) {
                found.add(keyword);
            }
        }
        return found;
    }

    private static List<String> read(SharedPreferences preferences) {
        String stored = preferences.getString(KEY_KEYWORDS, "");
        // Splitting an empty string would give one empty keyword, hence the check; the copy into
        // an ArrayList lets callers add and remove.
        return stored.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(stored.split("\n")));
    }

    private static SharedPreferences preferences() {
        Context context = Ixdenex.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
