// Stand-in for orchestra-tooltips' BalloonAnchor (com.github.skydoves:orchestra-tooltips is not served).
package com.skydoves.orchestra.tooltips

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.skydoves.balloon.Balloon

/**
 * Places [view] at [anchorModifier] as the balloon's anchor: a tap on it hands the balloon and the
 * anchor view to [onShowBalloon]; [onDismissBalloon] runs whenever the balloon is dismissed.
 * [anchor] is the reference the anchor is laid out against ([anchorModifier] already carries its
 * constraints); [context] is the context the balloon was built with.
 */
@Composable
fun BalloonAnchor(
    anchor: ConstrainedLayoutReference,
    anchorModifier: Modifier = Modifier,
    balloon: Balloon,
    context: Context,
    view: View,
    onShowBalloon: (Balloon, View) -> Unit,
    onDismissBalloon: () -> Unit,
) {
    AndroidView(factory = { view }, modifier = anchorModifier) {
        it.setOnClickListener { clicked -> onShowBalloon(balloon, clicked) }
    }
    DisposableEffect(balloon) {
        balloon.setOnBalloonDismissListener { onDismissBalloon() }
        onDispose {
            balloon.setOnBalloonDismissListener {}
        }
    }
}
