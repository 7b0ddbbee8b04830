/*
 * Holds composable lambdas as values in nested singleton objects, so each one is built once, when
 * its object is first used, and callers get the same instance every time. The lambdas fill slots
 * in lazy lists, rows and Glide image failure content. They capture no state and read only string,
 * drawable, color and text style resources.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImageState

/**
 * Lambda numbering restarts in each nested object, so the lambda1 in one object has nothing to do
 * with the lambda1 in another.
 */
internal object ComposableSingletons {
    internal object SelectMusicCommonComposablesKt {
        // Centered progress indicator shown as a list item while more content loads.
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // The 10 dp padding applies on every side around an 18 dp indicator, so the
                // loading row is 38 dp tall and spans the full width.
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(10.dp)
                        .size(18.dp),
                    color = SelectMusicColors.borderGrey,
                    strokeWidth = 2.dp,
                )
            }
        }

        // Content of the retry button.
        val lambda2: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.label_button_retry),
                modifier = Modifier.wrapContentSize(),
                style = SelectMusicTextStyles.bodySmall.copy(color = SelectMusicColors.borderGrey),
            )
        }
    }

    /**
     * Both image lambdas receive the Glide failure state but ignore it, so every failure shows the
     * same placeholder.
     */
    internal object UserMusicScreenKt {
        /**
         * Renders TitleBeforeHeader() as a single lazy-list item.
         */
        val lambda1: @Composable LazyItemScope.() -> Unit = {
            TitleBeforeHeader()
        }

        // Placeholder artwork shown in place of the loaded image.
        val lambda2: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
            Image(
                painter = painterResource(R.drawable.ic_music_placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        /**
         * Draws the same placeholder as lambda2. Crop scales the drawable to cover the whole box
         * and clips any overflow. The null content description keeps the image out of
         * accessibility announcements.
         */
        val lambda3: @Composable BoxScope.(GlideImageState.Failure) -> Unit = {
            Image(
                painter = painterResource(R.drawable.ic_music_placeholder),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
