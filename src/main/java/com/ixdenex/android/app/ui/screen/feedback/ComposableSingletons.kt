/*
 * Holds a stored composable lambda for the rating feedback dialog that draws the let_us_know
 * string as 12sp text in the music-selection divider grey.
 */
package com.ixdenex.android.app.ui.screen.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors

object ComposableSingletons {
    object LMRatingFeedbackDialogKt {
        /**
         * Stored as a val, so every caller shares one lambda instance.
         */
        val ratingFeedbackContent: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.let_us_know),
                style = TextStyle(color = SelectMusicColors.dividerGrey, fontSize = 12.sp)
            )
        }
    }
}
