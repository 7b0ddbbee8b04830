package com.ixdenex.android.app.ui.screen.feed.detail;

public interface EditorOptionSheetEntryPoint {

    /**
     * inject() casts s() to this type, so that object must implement it.
     */
    void injectEditorOptionSheet(EditorOptionSheet editorOptionSheet);
}
