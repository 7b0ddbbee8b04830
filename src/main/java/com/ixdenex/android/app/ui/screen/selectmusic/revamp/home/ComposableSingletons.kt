/*
 * Holds composable lambdas for the music discovery home screen as single stored values, so callers
 * pass the same instances each time instead of building new ones. One adds a padded discovery
 * section as a lazy list item. The other fills a Glide image slot with a placeholder.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImageState

object ComposableSingletons {

    object MusicDiscoveryHomeScreenKt {
        /**
         * Stretches the section to the row width, with 10 dp of padding on the left and right.
         */
        val itemLambda: @Composable LazyItemScope.() -> Unit = {
            DiscoverySection2(Modifier.fillMaxWidth().padding(horizontal = 10.dp))
        }

        // Grey placeholder drawn over the whole image box.
        val imageLambda: @Composable BoxScope.(GlideImageState) -> Unit = {
            Image(
                painter = painterResource(R.drawable.common_placeholder_grey_large),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
