/*
 * Draws a ViewState in one Box: Fail goes to errorContent, Loading without a value gets
 * loadingContent, and any non-null value outside Fail is passed to content afterwards.
 */
package com.ixdenex.android.app.ui.screen.editor.sticker.interops

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.ThrowableErrorView
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState

@Composable
fun <T> ViewStateBox(
  modifier: Modifier = Modifier,
  viewState: ViewState<T>,
  loadingContent: @Composable BoxScope.() -> Unit = { },
  errorContent: @Composable BoxScope.(Throwable) -> Unit = { ThrowableErrorView(it) },
  content: @Composable BoxScope.(T) -> Unit
) {
  Box(modifier) {
    when (viewState) {
      is Fail -> errorContent(viewState.error)
      is Loading -> {
        // A Loading that still holds a value skips the loading view; that value is drawn below
        // instead.
        if (!viewState.hasValue()) {
          loadingContent()
        }
      }
      // These branches draw nothing here; their value, if any, is shown by the check below.
      Empty -> {
      }
      is Success -> {
      }
      else -> {
      }
    }

    // A value left over from an earlier state is still shown, except on failure
    val value = viewState.value
    if (value != null && viewState !is Fail) {
      content(value)
    }
  }
}
