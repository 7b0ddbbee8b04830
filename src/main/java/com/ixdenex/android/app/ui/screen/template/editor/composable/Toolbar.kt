package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.A
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.n
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.a_2
import androidx.compose.material.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.ui.ButtonWithBgColor
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditorToolbarState
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditorUiState

import z0.s_2

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    state: EditorToolbarState,
    onLeftActionClick: (left: EditorUiState.Header) -> Unit,
    onRightActionClick: (left: Boolean) -> Unit,
) {
    // Starting colours match the Default header, so no colour change shows on first composition.
    // isWhiteToolbar starts false, so the buttons stay hidden until the effect first runs.
    val bgColor = remember { Animatable(Color.f()) }
    val contentColor = remember { Animatable(Color.a()) }
    var height by remember { mutableStateOf(48.dp) }
    var isWhiteToolbar by remember { mutableStateOf(false) }
    var title: Int? by remember { mutableStateOf(EditorUiState.Header.Default.title) }

    // Re-run the colour animation whenever the header changes
    LaunchedEffect(state.header) {
        isWhiteToolbar = state.header == EditorUiState.Header.Default
        // animateTo suspends, so the content colour finishes before the background starts. A new
        // header cancels this block and restarts from the current colour values.
        if (!isWhiteToolbar) {
            contentColor.animateTo(Color.f())
            bgColor.animateTo(Color.a())
        } else {
            contentColor.animateTo(Color.a())
            bgColor.animateTo(Color.f())
        }
        // This runs only after both animations complete. If the header changes mid-animation, the
        // cancelled run never applies its title or height.
        title = state.header.title
        // This gives 48dp when the header is visible and 12dp when not. animateContentSize on the
        // bar animates between them.
        height = (if (state.header.visible) 48 else 12).dp
    }

    Surface(
        modifier = modifier.n(),
        color = bgColor.value,
        elevation = a_2.b(),
    ) {
        // Elevation is 0 here so only the enclosing Surface casts a shadow.
        TopAppBar(
            modifier = Modifier
                .c()
                .o(height)
                .animateContentSize(),
            backgroundColor = Color.d(),
            elevation = 0.dp,
        ) {
            Box(
                contentAlignment = Alignment.c(),
            ) {
                // The close and next buttons appear only for the Default header.
                AnimatedVisibility(
                    visible = isWhiteToolbar,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(
                        modifier = Modifier.n()
                    ) {

                        // This passes the header current at click time, not the one at
                        // composition.
                        IconButton(
                            onClick = { onLeftActionClick(state.header) },
                            modifier = Modifier.align(Alignment.f())
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_close_16dp),
                                contentDescription = null,
                                tint = contentColor.value,
                            )
                        }
                        ButtonWithBgColor(
                            modifier = Modifier
                                .A(50.dp)
                                .o(27.dp)
                                .align(Alignment.d()),
                            shape = a0.a(20),
                            elevation = c_2.b(0.dp),
                            textRes = R.string.label_next,
                            textColor = R.color.white,
                        ) {
                            // The flag passed here is always true.
                            onRightActionClick(true)
                        }
                    }
                }

                // A null title shows no text at all. The 60dp horizontal padding leaves room for
                // the buttons on each side.
                if (title != null) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 60.dp)
                            .n(),
                        text = title?.let { stringResource(it) }.orEmpty(),
                        fontSize = s_2.g(16),
                        textAlign = TextAlign.a(),
                        color = contentColor.value,
                        fontWeight = FontWeight.b(),
                    )
                }
            }
        }
    }
}
