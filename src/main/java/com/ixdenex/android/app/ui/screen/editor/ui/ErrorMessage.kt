/*
 * Shows a short-lived generic error banner for the editor. It collects the manager's error flow,
 * and each new error value restarts a keyed effect that shows the banner, waits three seconds and
 * hides it again. Visibility lives in remembered state, so the fade in and fade out follow that
 * state rather than the error itself.
 */
package com.ixdenex.android.app.ui.screen.editor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import kotlinx.coroutines.delay

@Composable
fun ErrorMessage(
    modifier: Modifier = Modifier,
    manager: ErrorUiStateManager,
) {
    // Starts as null, so nothing is shown until the flow emits a value.
    val errorState = manager.errorFlow.collectAsState(initial = null)
    val error = errorState.value
    val visible: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Keyed on the error value, so a different value cancels the running effect and restarts the
    // three-second timer, while an equal value keeps the current one running.
    LaunchedEffect(error) {
        // A null value hides the banner at once instead of waiting for the delay.
        visible.apply { value = errorState.value != null }

        // Hide the message again after three seconds
        delay(3000L)

        visible.apply { value = false }
    }

    AnimatedVisibility(
        visible = visible.value,
        enter = fadeIn(
            initialAlpha = 0F,
        ),
        exit = fadeOut(targetAlpha = 0F)
    ) {
        Box(
            modifier = modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The first padding is an outer margin outside the gray background, and the second is
            // inner spacing inside it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp)
                    .background(
                        color = colorResource(id = R.color.dusty_gray),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Always shows the same generic string; the error value only decides when the
                // banner appears.
                Text(
                    text = stringResource(R.string.editor_generic_error),
                    color = Color.White,
                    fontSize = 10.sp,
                )
            }
        }
    }
}
