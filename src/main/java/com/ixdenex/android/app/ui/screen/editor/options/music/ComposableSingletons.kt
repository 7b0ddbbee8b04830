/*
 * Holds five lambdas in two singleton objects, each built once through b_2.c from a fixed integer
 * key and false, then cast to its function type. Every lambda takes the same path: a bitmask test
 * on changed and composer.j() choose between running the body and calling composer.F(). Inside the
 * body, a ComposerKt.O() check guards ComposerKt.Z before the drawing call and ComposerKt.Y after
 * it. Each drawable is resolved through q0.e_2.c with the current composer.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.a0_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.material.IconKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.b_2
import androidx.compose.ui.layout.c_2
import com.ixdenex.android.R
import com.skydoves.landscapist.glide.GlideImageState

/**
 * lambda_2 and lambda_3 pass identical arguments to ImageKt.a; they differ only in state type, key
 * and trace text.
 */
internal object ComposableSingletons {
    val lambda_1: (a0_2, Composer, Int) -> Unit = b_2.c(-1880357491, false) { scope: a0_2, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 16 || !composer.j()) {
            // ComposerKt.Z and ComposerKt.Y each test ComposerKt.O() on their own, so they pair up
            // only if O() answers the same both times.
            if (ComposerKt.O()) {
                // The key here repeats the one given to b_2.c, and the text names this lambda.
                ComposerKt.Z(-1880357491, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.music.ComposableSingletons\$MusicOptionKt.lambda-1.<anonymous> (MusicOption.kt:207)")
            }
            IconKt.a(q0.e_2.c(R.drawable.ic_icon_control_arrow_left_white, composer, 0), null, null, 0L, composer, 56, 12)
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        } else {
            // Reached only when the mask matches and composer.j() is true, so the trace calls are
            // skipped too.
            composer.F()
        }
    } as (a0_2, Composer, Int) -> Unit
    val lambda_2: (f_2, GlideImageState.Loading, Composer, Int) -> Unit = b_2.c(-508942011, false) { scope: f_2, state: GlideImageState.Loading, composer: Composer, changed: Int ->
        if ((changed and 0x281) != 128 || !composer.j()) {
            if (ComposerKt.O()) {
                ComposerKt.Z(-508942011, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.music.ComposableSingletons\$MusicOptionKt.lambda-2.<anonymous> (MusicOption.kt:269)")
            }
            // The modifier is SizeKt.l applied to androidx.compose.ui.f_2.f with 0f, 1 and null;
            // these arguments, down to 25016 and 104, are the same in all four image lambdas.
            ImageKt.a(
                q0.e_2.c(R.drawable.ic_album_art_empty_state, composer, 0),
                null,
                SizeKt.l(androidx.compose.ui.f_2.f, 0f, 1, null),
                null,
                c_2.a.b(),
                0f,
                null,
                composer,
                25016,
                104
            )
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        } else {
            composer.F()
        }
    } as (f_2, GlideImageState.Loading, Composer, Int) -> Unit
    /**
     * Same body as lambda_2, only typed for GlideImageState.Failure with its own key.
     */
    val lambda_3: (f_2, GlideImageState.Failure, Composer, Int) -> Unit = b_2.c(-902582724, false) { scope: f_2, state: GlideImageState.Failure, composer: Composer, changed: Int ->
        if ((changed and 0x281) != 128 || !composer.j()) {
            if (ComposerKt.O()) {
                ComposerKt.Z(-902582724, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.music.ComposableSingletons\$MusicOptionKt.lambda-3.<anonymous> (MusicOption.kt:278)")
            }
            ImageKt.a(
                q0.e_2.c(R.drawable.ic_album_art_empty_state, composer, 0),
                null,
                SizeKt.l(androidx.compose.ui.f_2.f, 0f, 1, null),
                null,
                c_2.a.b(),
                0f,
                null,
                composer,
                25016,
                104
            )
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        } else {
            composer.F()
        }
    } as (f_2, GlideImageState.Failure, Composer, Int) -> Unit
}

/**
 * Repeats the Loading and Failure pair above with new keys and trace text. A change to the
 * empty-state drawable or its arguments must be made in all four lambdas.
 */
internal object MusicTrimOptionComposableSingletons {
    val lambda_1: (f_2, GlideImageState.Loading, Composer, Int) -> Unit = b_2.c(1399816420, false) { scope: f_2, state: GlideImageState.Loading, composer: Composer, changed: Int ->
        if ((changed and 0x281) != 128 || !composer.j()) {
            if (ComposerKt.O()) {
                ComposerKt.Z(1399816420, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.music.ComposableSingletons\$MusicTrimOptionKt.lambda-1.<anonymous> (MusicTrimOption.kt:170)")
            }
            ImageKt.a(
                q0.e_2.c(R.drawable.ic_album_art_empty_state, composer, 0),
                null,
                SizeKt.l(androidx.compose.ui.f_2.f, 0f, 1, null),
                null,
                c_2.a.b(),
                0f,
                null,
                composer,
                25016,
                104
            )
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        } else {
            composer.F()
        }
    } as (f_2, GlideImageState.Loading, Composer, Int) -> Unit
    /**
     * Key -675739621 is passed to both b_2.c and ComposerKt.Z, as each lambda repeats its own key.
     */
    val lambda_2: (f_2, GlideImageState.Failure, Composer, Int) -> Unit = b_2.c(-675739621, false) { scope: f_2, state: GlideImageState.Failure, composer: Composer, changed: Int ->
        if ((changed and 0x281) != 128 || !composer.j()) {
            if (ComposerKt.O()) {
                ComposerKt.Z(-675739621, changed, -1, "com.ixdenex.android.app.ui.screen.editor.options.music.ComposableSingletons\$MusicTrimOptionKt.lambda-2.<anonymous> (MusicTrimOption.kt:179)")
            }
            ImageKt.a(
                q0.e_2.c(R.drawable.ic_album_art_empty_state, composer, 0),
                null,
                SizeKt.l(androidx.compose.ui.f_2.f, 0f, 1, null),
                null,
                c_2.a.b(),
                0f,
                null,
                composer,
                25016,
                104
            )
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        } else {
            composer.F()
        }
    } as (f_2, GlideImageState.Failure, Composer, Int) -> Unit
}
