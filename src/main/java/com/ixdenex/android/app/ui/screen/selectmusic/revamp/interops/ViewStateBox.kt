/*
 * Draws a ViewState inside a Box by choosing among an error slot, a loading slot and a content
 * slot. A failure shows only errorContent. Loading shows loadingContent only while no value exists
 * yet. After the when, content is drawn for any state that is not a failure and has a non-null
 * value.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState

/**
 * Both default slots center either a spinner or a fixed message in a full-size Box.
 */
@Composable
fun <T> ViewStateBox(
    viewState: ViewState<T>,
    loadingContent: @Composable BoxScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    },
    errorContent: @Composable BoxScope.(e: Throwable) -> Unit = {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Something went wrong")
        }
    },
    content: @Composable BoxScope.(T) -> Unit
) {
    Box {
        when (viewState) {
            is Fail -> errorContent(viewState.error)
            is Loading -> {
                // A reload that already has a value skips the spinner, so the spinner never covers
                // the content drawn below.
                if (viewState.hasValue.not()) {
                    loadingContent()
                }
            }
            // These branches draw nothing here; their content comes only from the value check
            // after the when.
            Empty -> {
            }
            is Success -> {
            }
        }
        // The current value stays visible while loading, but not after a failure.
        viewState.value?.takeIf { viewState !is Fail }?.let { content(it) }
    }
}
