/*
 * Holds two composable lambdas that draw the same timeline placeholder drawable: one takes a
 * GlideImage Loading state and one takes a Failure state, so callers can pass them as image-state
 * slots. Each lambda is built once inside this singleton object and reused, so it is not recreated
 * on every recomposition. Both follow the same path. They skip when Compose reports unchanged
 * inputs and the composer is skipping. Otherwise they open an optional trace section, build a
 * painter, draw an Image and close the trace.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import com.ixdenex.android.R

/**
 * The fields are JvmField vars, so Java callers can read them directly, and the getters below
 * return the same fields.
 */
object `ComposableSingletons$EditClipScrubberKt` {

    // Placeholder image shown for the first GlideImage state slot
    @JvmField
    var lambda1: Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Loading, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(
            -1665961041,
            false,
            { _: BoxScope, _: com.skydoves.landscapist.glide.GlideImageState.Loading, composer: Composer, changed: Int ->
                if ((changed and 0x281) == 128 && composer.skipping) {
                    // This is reached only when the changed bits masked with 0x281 equal exactly
                    // 128 and the composer is skipping. For example, changed 128 masks to 128 and
                    // skips, while changed 129 masks to 129 and draws.
                    composer.skipToGroupEnd()
                } else {
                    // Tracing is optional, so traceEventStart here and traceEventEnd below are
                    // guarded by the same check to keep them paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1665961041, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.ComposableSingletons\$EditClipScrubberKt.lambda-1.<anonymous> (EditClipScrubber.kt:205)")
                    }
                    val painter: Painter = q0.e_2.c(R.drawable.ic_timeline_placeholder, composer, 0)
                    val contentScale = androidx.compose.ui.layout.c_2.a.b()
                    // The null content description gives accessibility services no label for this
                    // placeholder image.
                    ImageKt.Image(painter, null, SizeKt.l(Modifier, 0.0f, 1, null), null, contentScale, 0.0f, null, composer, 25016, 104)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        ) as Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Loading, Composer, Int, Unit>

    // Placeholder image shown for the second GlideImage state slot
    @JvmField
    var lambda2: Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Failure, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(
            -1797864154,
            false,
            { _: BoxScope, _: com.skydoves.landscapist.glide.GlideImageState.Failure, composer: Composer, changed: Int ->
                if ((changed and 0x281) == 128 && composer.skipping) {
                    // This uses the same skip rule as lambda1, and the body differs only in its
                    // typed state parameter and trace key.
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1797864154, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.ComposableSingletons\$EditClipScrubberKt.lambda-2.<anonymous> (EditClipScrubber.kt:213)")
                    }
                    val painter: Painter = q0.e_2.c(R.drawable.ic_timeline_placeholder, composer, 0)
                    val contentScale = androidx.compose.ui.layout.c_2.a.b()
                    ImageKt.Image(painter, null, SizeKt.l(Modifier, 0.0f, 1, null), null, contentScale, 0.0f, null, composer, 25016, 104)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
            }
        ) as Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Failure, Composer, Int, Unit>

    /**
     * Returns whatever lambda1 currently holds, the Loading-state placeholder.
     */
    fun getLambda1(): Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Loading, Composer, Int, Unit> {
        return lambda1
    }

    /**
     * Returns whatever lambda2 currently holds, the Failure-state placeholder.
     */
    fun getLambda2(): Function4<BoxScope, com.skydoves.landscapist.glide.GlideImageState.Failure, Composer, Int, Unit> {
        return lambda2
    }
}
