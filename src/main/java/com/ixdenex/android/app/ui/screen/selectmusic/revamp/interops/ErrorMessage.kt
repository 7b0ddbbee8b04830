/*
 * Builds the full-screen error view for the music selection screens. The overloads taking a
 * Throwable pick a title and an icon by whether the error is a NoInternetException, and get the
 * message text from the ErrorMessageMapper provided through LocalErrorMessageProvider. They then
 * pass everything to the layout overload, which draws a centered, scrollable column. ErrorMessage
 * and ThrowableErrorView only forward to that path, so any of them can be used only where a mapper
 * has been provided.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.errors.ErrorMessageMapper
import network.NoInternetException
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicTextStyles

/**
 * Static local with no usable default: reading current without a provider above it throws an
 * IllegalStateException with this message.
 */
val LocalErrorMessageProvider = staticCompositionLocalOf<ErrorMessageMapper> {
    error("DefaultErrorMessageProvider CompositionLocal not present")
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
    // Reading isScrollInProgress in composition makes this function recompose each time a scroll
    // starts or stops, and the flag is then used as the effect key.
    val isScrolling = scrollState.isScrollInProgress

    // Report scroll state changes to the caller
    LaunchedEffect(isScrolling) {
        // The current state is read here, when the relaunched effect runs, so a start reports true
        // and a stop reports false, once per change.
        onScrolled?.invoke(scrollState.isScrollInProgress)
    }
    // verticalScroll is applied after the horizontal padding, so long titles or messages can
    // scroll on short screens while the content stays centered.
    Column(
        modifier = modifier
            .background(SelectMusicColors.white)
            .fillMaxSize()
            .padding(horizontal = 48.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Color.Unspecified keeps the drawable's own colors instead of tinting it with the content
        // color.
        Icon(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.padding(bottom = 16.dp),
            tint = Color.Unspecified,
        )

        Text(
            text = title,
            modifier = Modifier.padding(bottom = 12.dp),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.headingStyle
        )

        Text(
            text = message,
            modifier = Modifier.padding(bottom = 10.dp),
            textAlign = TextAlign.Center,
            style = SelectMusicTextStyles.bodySmall
        )
        // The button shows only when a click handler is given; if buttonText is null it still
        // appears, with no label.
        if (onButtonClicked != null)
            TextButton(
                onClick = onButtonClicked,
                Modifier.height(24.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SelectMusicColors.borderGrey
                ),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
            ) {
                if (buttonText != null)
                    Text(
                        text = buttonText,
                        style = SelectMusicTextStyles.labelStyle.copy(color = Color.White)
                    )
            }
    }
}

@Composable
fun CommonErrorView(
    throwable: Throwable,
    onRetry: (() -> Unit)? = null,
) {
    val errorMessageMapper = LocalErrorMessageProvider.current
    // NoInternetException gets the no-internet title; any other throwable falls back to the server
    // error title.
    val title = remember(throwable) {
        if (throwable is NoInternetException) R.string.label_no_internet
        else R.string.label_server_error
    }

    // Keyed on the throwable, so a different throwable passed later updates the title, message
    // and icon.
    val message = remember(throwable, errorMessageMapper) { errorMessageMapper.messageForThrowable(throwable) }

    // Uses the same split as the title, so the icon always matches the title shown.
    val icon = remember(throwable) {
        if (throwable is NoInternetException) R.drawable.ic_no_internet
        else R.drawable.ic_server_error
    }

    // The retry label is looked up only when onRetry is non-null, matching the rule in the layout
    // overload that shows the button. Passing null for onScrolled leaves the scroll effect with
    // nothing to call.
    CommonErrorView(
        title = stringResource(title),
        message = message,
        imageVector = ImageVector.vectorResource(icon),
        modifier = Modifier,
        buttonText = if (onRetry == null) null else stringResource(R.string.label_button_retry),
        onButtonClicked = onRetry,
        onScrolled = null,
    )
}

/**
 * Full-screen error for a throwable, with a retry button when onRetryClicked is given.
 */
@Composable
fun ErrorMessage(
    error: Throwable,
    onRetryClicked: (() -> Unit)? = null,
) {
    // Passing null for onRetryClicked hides the retry button entirely.
    CommonErrorView(throwable = error, onRetry = onRetryClicked)
}

/**
 * Same error view, named by the callers for its throwable; onPrimaryButtonClicked is the retry.
 */
@Composable
fun ThrowableErrorView(
    throwable: Throwable,
    onPrimaryButtonClicked: (() -> Unit)? = null,
) {
    // This wrapper needs LocalErrorMessageProvider too, since it goes through the same overload.
    CommonErrorView(throwable = throwable, onRetry = onPrimaryButtonClicked)
}
