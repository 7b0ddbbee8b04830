/*
 * Edit-clip action holding a start and an end as java.time Duration values.
 */
package com.ixdenex.android.editor.domainEditor.editClip

import java.time.Duration

data class Trimming(val startTime: Duration, val endTime: Duration) : EditClipAction
