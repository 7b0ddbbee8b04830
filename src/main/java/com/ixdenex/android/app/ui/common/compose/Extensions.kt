/*
 * Composable helpers that turn one-shot LiveData events from a view model into state the caller
 * renders until it is cleared. The private EventHandler observes the LiveData, takes each event's
 * content once inside a LaunchedEffect, and holds it in remembered state. Callers receive an
 * EventState carrying that value and a clear callback. CommonErrorEventHandler applies this to the
 * error stream, either opening the social landing screen or showing an OK dialog whose confirm and
 * dismiss both clear the held error.
 */
package com.ixdenex.android.app.ui.common.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LiveData

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.IxdenexDialog
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.util.ui.getActivity
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.BaseViewModel
import app.errors.ErrorMessageMapper
import errors.ErrorCodes
import app.event2.OneTimeEvent
import social.nav.SocialNavigator

@Composable
fun <T> CommonErrorEventHandler(viewModel: BaseViewModel<T>) {
    val errorMessageProvider: ErrorMessageMapper = LocalErrorMessageProvider.current
    val context = LocalContext.current
    // This lambda runs on every recomposition, so the dialog stays shown for as long as the held
    // error is non-null.
    EventHandler(data = viewModel.errorEvents) { errorEventState: EventState<Throwable> ->
        errorEventState.value?.let {
            val message = errorMessageProvider.messageForThrowable(it)
            // Only a BaseDomainException carries a code; any other throwable gets null here and
            // falls through to the dialog.
            val code = (it as? BaseDomainException)?.code
            // Some error codes open a screen instead of showing a dialog
            if (code != null && ErrorCodes.isSocialConnectionRequired(code)) {
                context.getActivity()?.let {
                    SocialNavigator.openSocialLanding(it)
                    // Clearing after navigating stops the next recomposition from opening the
                    // screen again.
                    errorEventState.clear()
                }
            } else {
                IxdenexDialog(
                    null,
                    message,
                    stringResource(id = R.string.label_button_ok),
                    null,
                    onConfirm = {
                        errorEventState.clear()
                    },
                    onDismiss = {
                        errorEventState.clear()
                    }
                )
            }
        }
    }
}

@Composable
private fun <T> EventHandler(data: LiveData<OneTimeEvent<T>>,
                             onEvent: @Composable (EventState<T>) -> Unit) {
    val currentOnEvent by rememberUpdatedState(newValue = onEvent)
    // Null means no pending event; the remembered state survives recompositions.
    val value = remember { mutableStateOf<T?>(value = null) }
    val onClear: () -> Unit = {
        value.value = null
    }
    val uiEvent by data.observeAsState()
    // The effect restarts whenever the observed event object changes; content that was already
    // handled yields null, leaving the held value untouched.
    LaunchedEffect(key1 = uiEvent) {
        uiEvent?.getContentIfNotHandled()?.let {
            value.value = it
        }
    }
    // The callback is invoked even when the value is null, so callers must handle that case.
    currentOnEvent(EventState(value = value.value, clear = onClear))
}

@Composable
fun <T> EventHandler(viewModel: BaseViewModel<T>, onEvent: @Composable (EventState<T>) -> Unit) {
    EventHandler(data = viewModel.uiEvents, onEvent = onEvent)
}
