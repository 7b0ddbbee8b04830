/*
 * Renders a centered, scrollable error screen with an icon, bold title, message and optional red
 * action button, and builds that screen from a Throwable. The Throwable overload reads an
 * ErrorMessageMapper from LocalErrorMessageProvider. It picks the no-internet or server-error
 * title and icon by whether the throwable is a NoInternetException, then passes the resolved
 * strings and vector to the explicit overload. A mapper must be provided higher in the
 * composition, because reading the local without one throws.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker.interops

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.foundation.shape.RoundedCornerShape
import com.ixdenex.android.R
import app.errors.ErrorMessageMapper
import network.NoInternetException

/**
 * Static local: reading it with no provider runs this default and throws, and replacing the
 * provided mapper recomposes everything under the provider rather than only the readers.
 */
val LocalErrorMessageProvider = staticCompositionLocalOf<ErrorMessageMapper> {
    throw IllegalStateException("DefaultErrorMessageProvider CompositionLocal not present")
}

@Composable
fun CommonErrorView(
    title: String,
    message: String,
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    buttonText: String? = null,
    onButtonClicked: (() -> Unit)? = null,
    onScrolled: ((Boolean) -> Unit)? = null
) {
    val scrollState = rememberScrollState()
    // Notifies the caller whenever the scroll activity state changes
    LaunchedEffect(scrollState.isScrollInProgress) {
        // Also runs once when the view enters composition, with false, so the caller hears "not
        // scrolling" before any gesture; later runs pass true when a scroll starts and false when
        // it ends.
        onScrolled?.invoke(scrollState.isScrollInProgress)
    }
    // Background comes before the horizontal padding so the color fills the padded area; the
    // scroll is applied inside that padding.
    Column(
        modifier = modifier
            .background(colorResource(id = R.color.ixdenex_bg_color_light))
            .fillMaxWidth()
            .padding(start = 48.dp, end = 48.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = rememberVectorPainter(image = imageVector),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 16.dp),
            tint = Color.Unspecified
        )
        Text(
            text = title,
            modifier = Modifier
                .padding(bottom = 12.dp),
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = message,
            modifier = Modifier.padding(bottom = 10.dp),
            fontWeight = FontWeight.Medium,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        // The button depends only on the callback; if buttonText is null the button still appears,
        // with no label.
        if (onButtonClicked != null) {
            TextButton(
                onClick = onButtonClicked,
                modifier = Modifier.height(24.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.ixdenex_red)
                ),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
            ) {
                buttonText?.let {
                    Text(text = it, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * Passes no modifier and no scroll listener, so the explicit overload's defaults apply.
 */
@Composable
fun CommonErrorView(
    throwable: Throwable,
    onRetry: (() -> Unit)? = null
) {
    val errorMessageProvider = LocalErrorMessageProvider.current
    // Keyed remember: re-evaluated whenever a different throwable is passed at this call site,
    // so the title follows the current throwable.
    val titleText = remember(throwable) {
        if (throwable is NoInternetException) {
            R.string.label_no_internet
        } else {
            R.string.label_server_error
        }
    }
    // Also keyed; a later throwable here updates the message.
    val errorMessage = remember(throwable, errorMessageProvider) { errorMessageProvider.messageForThrowable(throwable) }
    // Holds a drawable resource id, not a vector; it follows the same NoInternetException branch
    // as the title and is turned into an ImageVector in the call below.
    val imageVector = remember(throwable) {
         if (throwable is NoInternetException) {
             R.drawable.ic_no_internet
         } else {
             R.drawable.ic_server_error
         }
    }
    // The string and vector resources are resolved on every composition, outside the remembered
    // values, so they follow configuration changes.
    CommonErrorView(
        title = stringResource(id = titleText),
        message = errorMessage,
        imageVector = ImageVector.vectorResource(id = imageVector),
        buttonText = if (onRetry != null) stringResource(id = R.string.label_button_retry) else null,
        onButtonClicked = onRetry
    )
}
