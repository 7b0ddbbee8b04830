/*
 * Returns whatever ucc().selectedClips() gives, called anew on each invoke; the list is not cached
 * here.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.entity.media.Media

object InitialSelectedClipsProvider : () -> List<Media> {
    override fun invoke(): List<Media> = ucc().selectedClips()
}
