package com.ixdenex.android.app.ui.common.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.UserCreativeCloud
import com.ixdenex.android.domain.entity.editor.ucc

/**
 * Refreshes the user creative cloud with the given flow type.
 *
 * @param type the flow type, defaulting to `EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR`.
 */
fun UserCreativeCloud.refreshUserCreativeCloud(type: EditorFlowType? = EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR) {
    // Logged to Crashlytics before the refresh; a null type is logged as "null" and passed on
    // unchanged.
    FirebaseCrashlytics.getInstance().log("ucc refresh with flow: $type")
    ucc().refreshInternal(type)
}
