/*
 * Keeps the CommentLocalSource it is given at construction as its only state.
 */
package com.ixdenex.android.core.usecase.social.comment.local;

import com.ixdenex.android.core.data.local.CommentLocalSource;

/** The comments screen's local store. */
public class CommentDataStore {

    private final CommentLocalSource localSource;

    public CommentDataStore(CommentLocalSource localSource) {
        this.localSource = localSource;
    }
}
