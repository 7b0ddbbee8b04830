/*
 * Holds two fixed composable lambdas, each drawing an empty Box whose modifier only reserves
 * space.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.util.ui.navigationBarsSpace

internal object `ComposableSingletons$TemplateThumbnailChooserFragmentKt` {

    /**
     * Empty box sized by the on-screen keyboard inset.
     */
    @JvmField
    var `lambda-1`: @Composable () -> Unit = {
        Box(Modifier.imePadding())
    }

    /**
     * Empty box whose size comes from navigationBarsSpace.
     */
    @JvmField
    var `lambda-2`: @Composable () -> Unit = {
        Box(Modifier.navigationBarsSpace())
    }
}
