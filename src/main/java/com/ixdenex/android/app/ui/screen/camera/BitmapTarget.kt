/*
 * When a bitmap is delivered, it becomes the clip's playback image. The playback view is reset
 * first, and the clip's scale is reapplied only when the clip carries one.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.graphics.Bitmap
import com.ixdenex.android.domain.entity.editor.Clip
import databinding.EditClipBinding
import r2.g_2
import s2.b_2

class BitmapTarget(
    private val binding: EditClipBinding,
    private val clip: Clip
) : g_2<Bitmap>() {
    override fun b(resource: Bitmap, transition: b_2<in Bitmap>?) {
        binding
            .playbackView
            .reset()
        binding.playbackView.setImageBitmap(resource)
        // An empty scale matrix leaves the image unscaled.
        if (!clip.scaleMatrix.isEmpty()) {
            binding.playbackView.postScale(
                clip.scaleMatrix,
                clip.scaleValue
            )
        }
    }
}
