/*
 * Keeps the upload notification's composable lambdas as properties of a singleton, so each access
 * returns the same instance and callers can pass them as content slots without allocating new
 * ones. The placeholder takes a BoxScope receiver and a GlideImageState.Loading, which matches the
 * signature of a landscapist Glide loading slot, but it ignores that state. None of the lambdas
 * keeps state, and each draws only from resources and fixed values. The placeholder passes a null
 * content description, so accessibility services skip it.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImageState

/**
 * Holds the composable lambdas of the upload notification view so that they are created only once.
 */
object ComposableSingletons {

    /**
     * Rounded box with a centered circular progress indicator.
     */
    val progressIndicator: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(72.dp)
                .background(Color.White, RoundedCornerShape(16.dp))
        ) {
            // align comes from the Box's BoxScope, and the indicator keeps its default size and
            // color inside the 72dp box.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    /**
     * Grey placeholder image shown by the remote image.
     */
    val placeholder: @Composable BoxScope.(GlideImageState.Loading) -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.placeholder_grey),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit
        )
    }

    /**
     * Retry icon.
     */
    val retryIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_retry_white),
            contentDescription = "Retry",
            tint = Color.Black
        )
    }
}
