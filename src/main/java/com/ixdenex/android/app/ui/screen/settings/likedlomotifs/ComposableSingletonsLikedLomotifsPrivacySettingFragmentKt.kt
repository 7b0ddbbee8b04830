/*
 * Keeps two Compose content lambdas in static fields, each built once with the object and then
 * reused by every reader of the field. One draws a left-arrow icon whose description is the
 * back-to-ixdenex string. The other draws the save-update string as text inside a RowScope. Both
 * follow the same order: they test the changed flags, then either call composer.F() without
 * drawing or draw their content between two calls guarded by ComposerKt.O().
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import com.ixdenex.android.R

object `ComposableSingletons$LikedLomotifsPrivacySettingFragmentKt` {

    /**
     * Takes only composer and changed, with no receiver scope, unlike saveButtonLambda; the key
     * 875010375 given here is repeated in its trace call.
     */
    @JvmField
    val privacyIconLambda = ComposableLambdaKt.composableLambdaInstance(875010375, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.j()) {
            // Reached only when changed masked with 0xb equals 2 and composer.j() returns true;
            // the icon is then not drawn on this pass.
            composer.F()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.traceEventStart(
                    875010375,
                    changed,
                    -1,
                    "com.ixdenex.android.app.ui.screen.settings.likedlomotifs.ComposableSingletons\$LikedLomotifsPrivacySettingFragmentKt.lambda-1.<anonymous> (LikedLomotifsPrivacySettingFragment.kt:91)",
                )
            }

            // Back-arrow icon whose content description is the "back to ixdenex" label.
            IconKt.Icon(
                painter = PainterResources_androidKt.painterResource(R.drawable.ic_icon_control_arrow_left_black, composer, 0),
                contentDescription = StringResources_androidKt.stringResource(R.string.label_back_to_ixdenex, composer, 0),
                null,
                0L,
                composer,
                8,
                12,
            )

            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }

    @JvmField
    val saveButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1308953352, false) { scope: RowScope, composer: Composer, changed: Int ->
        var dirty = changed
        // When the bits under 0xe are all zero, dirty records the result of composer.P(scope): 4
        // if it is true, else 2. For changed = 16 this gives dirty 20 or 18.
        if ((changed and 0xe) == 0) {
            dirty = dirty or if (composer.P(scope)) 4 else 2
        }
        // Worked through: 18 and 0x5b is 18, so composer.j() decides; 20 and 0x5b is 16, so the
        // text is drawn.
        if ((dirty and 0x5b) == 18 && composer.j()) {
            composer.F()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.traceEventStart(
                    -1308953352,
                    changed,
                    -1,
                    "com.ixdenex.android.app.ui.screen.settings.likedlomotifs.ComposableSingletons\$LikedLomotifsPrivacySettingFragmentKt.lambda-2.<anonymous> (LikedLomotifsPrivacySettingFragment.kt:109)",
                )
            }

            // scope.align positions the text on the Row's vertical axis, so this lambda can only
            // run where a RowScope receiver is supplied.
            TextKt.Text(
                text = StringResources_androidKt.stringResource(R.string.label_save_update, composer, 0),
                modifier = scope.align(Modifier, Alignment.g()),
                color = 0L,
                fontSize = TextUnitKt.g(14),
                fontStyle = null,
                fontWeight = FontWeight.b(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                199680,
                0,
                65492,
            )

            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }
}
