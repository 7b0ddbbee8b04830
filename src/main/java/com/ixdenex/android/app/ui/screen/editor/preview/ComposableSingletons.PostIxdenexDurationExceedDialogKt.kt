/*
 * Provides three stored composable lambdas that render centred text labels for dialog buttons: an
 * autofit option in white, a continue-publish option in a red resource colour, and a cancel option
 * in grey. All three share the body text style, so they differ only in string and colour.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles

object `ComposableSingletons$PostIxdenexDurationExceedDialogKt` {
  /**
   * The fixed 200 dp width is repeated in all three labels. It gives every label the same text box
   * whatever the string length, so the centred text lines up across the buttons.
   */
  val useAutofitButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.label_use_autofit), modifier = Modifier.width(200.dp), color = colorResource(R.color.white), textAlign = TextAlign.Center, style = SelectMusicTextStyles.bodyStyle)
  }

  /**
   * The red resource colour sets this label apart from the white and grey ones.
   */
  val continuePublishButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.label_duration_exceed_continue_publish), modifier = Modifier.width(200.dp), color = colorResource(R.color.ixdenex_red), textAlign = TextAlign.Center, style = SelectMusicTextStyles.bodyStyle)
  }

  /**
   * Uses the same string and grey colour as the cancel label in the other dialog object. It adds
   * the 200 dp width to match this object's other labels.
   */
  val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.label_button_cancel), modifier = Modifier.width(200.dp), color = SelectMusicColors.dividerGrey, textAlign = TextAlign.Center, style = SelectMusicTextStyles.bodyStyle)
  }
}
