/*
 * Single shared throwable with a fixed message for a failed VERecorder start.
 */
package com.ixdenex.android.editor.ve.error

object VERecorderInitializationFailed : Throwable("VERecorder failed to initialize")
