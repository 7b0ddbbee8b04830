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
    // Logged to Crashlytics before the refresh; a null type is logged as "null" and refreshes
    // with refreshInternal's default flow.
    FirebaseCrashlytics.getInstance().log("ucc refresh with flow: $type")
    if (type != null) ucc().refreshInternal(type) else ucc().refreshInternal()
}

/** The same refresh, called with the cloud as first argument (`refreshUserCreativeCloud(ucc(), type)`). */
@JvmName("refreshUserCreativeCloudOf")
fun refreshUserCreativeCloud(
    cloud: UserCreativeCloud,
    type: EditorFlowType? = EditorFlowType.CLIPS_TO_MUSIC_TO_EDITOR
) = cloud.refreshUserCreativeCloud(type)
