/*
 * Holds one stored composable lambda that draws a centred cancel label for a button. Because it is
 * kept as a value, every caller reuses the same content instance.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles

object `ComposableSingletons$DurationExceedDialogKt` {
  /**
   * The RowScope receiver matches the content slot type of Material buttons. The label uses the
   * shared grey divider colour and body text style rather than theme colours.
   */
  val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.label_button_cancel), color = SelectMusicColors.dividerGrey, textAlign = TextAlign.Center, style = SelectMusicTextStyles.bodyStyle)
  }
}
