/*
 * Draws a tappable bar with a warning icon, a message and a right arrow on the secondary
 * background, plus a 1dp grey divider. The caller's modifier goes on the inner Row after the click
 * and background modifiers, so padding passed in lands inside the tinted, clickable area. The
 * outer Box takes no modifier from the caller.
 */
package com.ixdenex.android.app.ui.common.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles
import com.ixdenex.android.app.util.ui.clickableWithIndication

@Composable
fun StoragePermissionRecommendationBar(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit
) {
    // Box stacks its children, so with BottomCenter alignment the 1dp Spacer is drawn over the
    // bottom edge of the Row rather than below it. The Spacer's fillMaxWidth also makes the Box as
    // wide as a bounded parent allows.
    Box(
        modifier = Modifier.wrapContentHeight(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The children take a fixed 30 + 250 + 16 = 296dp, so SpaceBetween only spreads them out
        // when the caller's modifier makes the Row wider than that.
        Row(
            modifier = Modifier
                .clickableWithIndication(indication = ripple(), onClick = { onClick() })
                .background(SelectMusicColors.secondaryBackground)
                .then(modifier),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_permission_denied_exclamation_mark),
                modifier = Modifier
                    .size(30.dp),
                contentDescription = null
            )

            // At a fixed 250dp width, longer messages wrap onto extra lines and make the bar
            // taller.
            Text(
                modifier = Modifier
                    .width(250.dp),
                color = SelectMusicColors.dividerGrey,
                text = text,
                style = SelectMusicTextStyles.bodySmall
            )

            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                modifier = Modifier.size(16.dp),
                contentDescription = null,
                colorFilter = ColorFilter.tint(SelectMusicColors.dividerGrey)
            )
        }
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(SelectMusicColors.inactiveGrey)
        )
    }
}
