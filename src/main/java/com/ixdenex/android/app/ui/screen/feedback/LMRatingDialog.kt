/*
 * Shows a modal rating prompt with a title, a subtitle, a rating bar, a submit button and a
 * "later" text link. The chosen rating lives in local Compose state, which the rating bar updates
 * through its onRate callback. The submit button reads that state. Each exit path reports to the
 * caller through its own callback: submit, later, or dismiss. The dialog stays on screen while it
 * is composed, so the caller must stop composing it when it receives any of these callbacks.
 */
package com.ixdenex.android.app.ui.screen.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.compose.CustomRatingBar
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton

/**
 * None of the three callbacks hides the dialog by itself. Only onSubmitRating carries a value, and
 * it is never called while the rating is 0.
 */
@Composable
fun LMRatingDialog(
    onSubmitRating: (rating: Int) -> Unit,
    onLater: () -> Unit,
    onDismiss: () -> Unit
) {

    // A value of 0 means nothing has been picked yet. `remember` keeps the value across
    // recompositions, but it returns to 0 once the dialog leaves composition and is shown again.
    var ratingValue by remember { mutableStateOf(0) }

    // This fires on a back press or a tap outside the dialog, under Dialog's default properties.
    // It is kept separate from onLater, so the caller can tell a dismissal from an explicit
    // "later".
    Dialog(
        onDismissRequest = { onDismiss() }
    ) {
        Surface(
            color = Color.White,
            shape = RoundedCornerShape(8.dp)
        ) {
            // The 32dp padding is applied inside the white rounded Surface. It therefore sets the
            // gap between the dialog's edge and its content.
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(32.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.enjoying_ixdenex),
                    color = colorResource(R.color.black),
                    fontFamily = FontFamily(Font(R.font.poppins_bold_normal)),
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp
                    )
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.how_much_you_love_us),
                    textAlign = TextAlign.Center,
                    fontFamily = FontFamily(Font(R.font.poppins_regular_normal)),
                    color = colorResource(R.color.black),
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp
                    )
                )

                Spacer(modifier = Modifier.height(20.67.dp))

                // Only the value the bar reports is stored here, and nothing is passed back into
                // the bar. For example, if the bar reports 4, ratingValue becomes 4 and the submit
                // button turns on.
                CustomRatingBar(
                    onRate = { ratingValue = it }
                )

                Spacer(modifier = Modifier.height(25.16.dp))

                // The button is enabled only while ratingValue > 0 and uses the faded red
                // background until then. Because the click lambda reads ratingValue at click time,
                // a later pick of 2 after 4 submits 2.
                ContainedButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 30.dp,
                            end = 30.dp
                        )
                        .height(41.dp),
                    label = R.string.label_submit,
                    color = R.color.white,
                    backgroundColor = R.color.torch_red,
                    disabledBackgroundColor = R.color.torch_red_with_opacity,
                    enabled = ratingValue > 0,
                    shape = RoundedCornerShape(60),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp)
                ) {
                    onSubmitRating(ratingValue)
                }

                Spacer(modifier = Modifier.height(16.dp))
                // ClickableText takes an AnnotatedString rather than a plain String, so the
                // resource text is wrapped first.
                val later = AnnotatedString(stringResource(R.string.later))
                // The character offset passed to onClick is ignored. A tap anywhere on the text
                // calls onLater.
                ClickableText(
                    text = later,
                    style = TextStyle(
                        color = colorResource(id = R.color.dusty_gray),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.poppins_bold_normal)),
                        letterSpacing = 0.sp
                    ),
                    onClick = {
                        onLater()
                    }
                )
            }

            }
        }
    }
}
