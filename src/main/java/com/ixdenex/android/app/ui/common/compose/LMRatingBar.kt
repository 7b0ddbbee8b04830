/*
 * Draws a row of five star icons as a rating picker. Tapping star i stores i in local state and
 * passes it to onRate, which recomposes the row so stars up to i turn yellow.
 */
package com.ixdenex.android.app.ui.common.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors

@Composable
fun CustomRatingBar(onRate: (rating: Int) -> Unit) {
    // Starts at 0, so every star is grey until the first tap. It lives only in this composition,
    // and callers cannot preset or reset it.
    var ratingState by remember { mutableStateOf(0) }
    // The range 1 until 6 yields values 1 through 5. If star 3 is tapped, the rating becomes 3:
    // stars 1 to 3 satisfy i <= 3 and turn yellow, while stars 4 and 5 stay grey.
    Row(
        horizontalArrangement = Arrangement.Start
    ) {
        (1 until 6).forEach { i ->
            Icon(
                painter = painterResource(id = R.drawable.ic_star),
                contentDescription = "star",
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp)
                    .clickable(
                        onClick = {
                            ratingState = i; onRate(i)
                        }
                    ),
                tint = if (i <= ratingState)
                    SelectMusicColors.warningYellow
                else
                    SelectMusicColors.inactiveGrey
            )
        }
    }
}
