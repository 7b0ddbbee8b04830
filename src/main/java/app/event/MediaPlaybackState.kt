/*
 * Bundles media with two flags, one marking completion, and compares by identity.
 */
package app.event

import com.ixdenex.android.domain.entity.media.Media

class MediaPlaybackState(val media: Media, val flag: Boolean, val completed: Boolean)
