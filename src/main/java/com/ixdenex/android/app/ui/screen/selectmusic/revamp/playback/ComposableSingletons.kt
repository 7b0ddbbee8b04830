/*
 * Holds one shared composable lambda that draws the music placeholder drawable, cropped to fill
 * its box, for use when a Glide image load fails.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletons {
    /**
     * The Failure state argument is ignored, so every failed load shows the same image, without a
     * content description.
     */
    val `lambda-1`: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_music_placeholder),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
