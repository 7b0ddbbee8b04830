/*
 * Stores two composable lambdas for a preview surface. One picks between two mute-toggle drawables
 * from a Boolean; the other draws a centred spinner on a rounded black square. Both are values, so
 * each is created once and reused.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ixdenex.android.R

object `ComposableSingletons$PreviewSurfaceKt` {
  /**
   * The caller passes the flag on each call: true selects ic_not_muted and false selects ic_muted.
   * Color.Unspecified keeps each drawable's own colours, and a null contentDescription leaves the
   * icon unlabeled.
   */
  val muteToggleIcon: @Composable (Boolean) -> Unit = { muted ->
    if (muted) {
      Icon(painter = painterResource(R.drawable.ic_not_muted), contentDescription = null, tint = Color.Unspecified)
    } else {
      Icon(painter = painterResource(R.drawable.ic_muted), contentDescription = null, tint = Color.Unspecified)
    }
  }

  /**
   * The box gives a fixed 72 dp backdrop with 16 dp corners. align is available to the indicator
   * because it sits in the box's scope.
   */
  val loadingIndicator: @Composable () -> Unit = {
    Box(modifier = Modifier.size(72.dp).background(Color.Black, RoundedCornerShape(16.dp))) {
      CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
  }
}
