package com.ixdenex.android.app.ui.screen.editor

import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context the editor's work runs in; screens add it to the coroutines they launch
 * for the editor (EditClipPreviewFragment's view updates), so a failure there reaches the editor's
 * error handler.
 */
class CoroutineConfig(val context: CoroutineContext)
