/*
 * Shows a modal dialog that collects free-text feedback through a length-limited text field, a
 * submit button and a cancel link. Typed text lives in remembered state inside this composable,
 * and each accepted edit notifies the caller through onTextChanged before the state is updated.
 * Submitting hands the current text to onSubmitText, and the cancel link calls onCancel. Neither
 * action clears the text or hides the dialog, so the caller must stop composing it to close it.
 */
package com.ixdenex.android.app.ui.screen.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.R

@Composable
fun LMRatingFeedbackDialog(
    onSubmitText: (String) -> Unit,
    onCancel: () -> Unit,
    onTextChanged: () -> Unit
) {
    // Inclusive bound checked in onValueChange: a 200-character text is accepted, but an edit
    // reaching 201 characters is refused.
    val maxLength = 200
    // Holds the text together with its cursor and selection. remember keeps it across
    // recompositions, but it starts empty again whenever the dialog leaves composition and comes
    // back.
    val inputValue = remember { mutableStateOf(TextFieldValue()) }

    // The dismiss callback is empty, so back presses and taps outside the dialog do nothing. The
    // dialog only goes away when the caller stops showing it, for example from its onCancel or
    // onSubmitText handlers.
    Dialog(onDismissRequest = {}) {
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color.White
        ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(32.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(id = R.string.write_to_us),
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
                        stringResource(id = R.string.how_we_can_improve),
                        textAlign = TextAlign.Center,
                        color = colorResource(id = R.color.black),
                        fontFamily = FontFamily(Font(R.font.poppins_regular_normal)),
                        style = TextStyle(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            letterSpacing = 0.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(20.67.dp))
                    TextField(
                        modifier = Modifier.height(140.dp),
                        value = inputValue.value,
                        onValueChange = {
                            // Ignore input that is too long or starts with a space
                            if (it.text.count() <= maxLength && !it.text.startsWith(" ")) {
                                // A refused edit leaves the state untouched, so the field keeps
                                // showing the old text and the caller is not notified. The
                                // leading-space test also refuses deletions, e.g. removing "a"
                                // from "a b" would leave " b". Because TextFieldValue also carries
                                // the selection, a pure cursor move passes both tests and still
                                // triggers onTextChanged.
                                onTextChanged()
                                inputValue.value = it
                            }
                        },
                        placeholder = {},
                        textStyle = TextStyle(color = Color.Black, fontSize = 12.sp),

                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = SelectMusicColors.backgroundGrey,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        )
                    )
                    Spacer(modifier = Modifier.height(25.16.dp))
                    // Sends the text exactly as typed, trailing spaces included. The field is not
                    // cleared afterwards, so repeated taps send the same text again.
                    ContainedButton(
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 30.dp, end = 30.dp)
                            .height(41.dp),
                        label = R.string.label_submit,
                        color = R.color.white,
                        backgroundColor = if (inputValue.value.text.count() > 0) {
                            // The faded colour pairs with enabled below. Both test for at least
                            // one character, so an empty field shows a dimmed, disabled button.
                            R.color.torch_red
                        } else R.color.torch_red_with_opacity,
                        shape = RoundedCornerShape(60),
                        enabled = inputValue.value.text.isNotEmpty(),
                        elevation = ButtonDefaults.elevation(0.dp),
                        onClick = {
                            onSubmitText(inputValue.value.text)
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    ClickableText(
                        AnnotatedString(stringResource(id = R.string.label_cancel)),
                        style = TextStyle(
                            color = colorResource(id = R.color.dusty_gray),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.poppins_bold_normal)),
                            letterSpacing = 0.sp
                        )
                    ) {
                        // The tapped character offset passed to this lambda is ignored, so a tap
                        // anywhere on the label cancels.
                        onCancel()
                    }
                }
            }
        }
    }
}
