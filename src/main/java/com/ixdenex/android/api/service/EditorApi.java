package com.ixdenex.android.api.service;

/**
 * Retrofit endpoints of the older video editor (view.ui.create). The editor's presenter keeps the
 * service; it calls none of its endpoints here.
 */
public interface EditorApi {
}
