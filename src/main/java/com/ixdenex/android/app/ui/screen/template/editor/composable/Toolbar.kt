/*
 * Draws the template editor's top bar, whose colours, title and height follow the current
 * EditorToolbar held in ToolbarUiState. A LaunchedEffect keyed on that value updates local
 * animated colours and plain state, and the Surface, icon and title read them on each
 * recomposition. Only while the toolbar is the EditorTab does a close button and a next button
 * fade in. Their clicks go out through the two callbacks, so the caller decides what each action
 * does.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ButtonDefaults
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
import com.ixdenex.android.app.ui.screen.editor.ui.ContainedButton
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager.EditorToolbar
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarUiState

import androidx.compose.ui.unit.sp

/**
 * The left callback receives the toolbar value current at click time, and the right callback is
 * only ever called with true.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    state: ToolbarUiState,
    onLeftActionClick: (left: EditorToolbar) -> Unit,
    onRightActionClick: (left: Boolean) -> Unit,
) {
    // The starting colours and the title match EditorTab, so the first frames before the effect
    // runs look like the editor tab.
    val bgColor = remember { Animatable(Color.White) }
    val contentColor = remember { Animatable(Color.Black) }
    var height by remember { mutableStateOf(48.dp) }
    var isWhiteToolbar by remember { mutableStateOf(false) }
    // The title is a nullable string resource id, and null hides the title text entirely.
    var title: Int? by remember { mutableStateOf(EditorToolbar.EditorTab.labelRes()) }

    // Re-run the colour animation whenever the header changes
    LaunchedEffect(state.editorToolbar) {
        // This flag is set before the animations start, so the buttons fade at once while the
        // colours are still changing.
        isWhiteToolbar = state.editorToolbar == EditorToolbar.EditorTab
        if (!isWhiteToolbar) {
            // animateTo suspends until it finishes, so the content colour changes fully before the
            // background starts. If the key changes mid-animation, the effect is cancelled and
            // restarts from the current colour values.
            contentColor.animateTo(Color.White)
            bgColor.animateTo(Color.Black)
        } else {
            contentColor.animateTo(Color.Black)
            bgColor.animateTo(Color.White)
        }
        // The title and height change only after both colour animations have completed, because
        // they come after those suspending calls.
        title = state.editorToolbar.labelRes()
        // A visible toolbar is 48dp tall; any other value collapses the bar to a 12dp strip.
        height = (if (state.editorToolbar.isVisible()) 48 else 12).dp
    }

    // The TopAppBar below is transparent with zero elevation, so only this Surface supplies the
    // animated background and the shadow.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = bgColor.value,
        elevation = AppBarDefaults.TopAppBarElevation,
    ) {
        TopAppBar(
            modifier = Modifier
                .statusBarsPadding()
                .height(height)
                .animateContentSize(),
            backgroundColor = Color.Transparent,
            elevation = 0.dp,
        ) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                androidx.compose.animation.AnimatedVisibility(
                    visible = isWhiteToolbar,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Box(
                        modifier = Modifier.fillMaxWidth()
                    ) {

                        // The close icon is tinted with the animated content colour, so it changes
                        // along with the title.
                        IconButton(
                            onClick = { onLeftActionClick(state.editorToolbar) },
                            modifier = Modifier.align(Alignment.CenterStart)
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_close_16dp),
                                contentDescription = null,
                                tint = contentColor.value,
                            )
                        }
                        ContainedButton(
                            modifier = Modifier
                                .widthIn(min = 50.dp)
                                .height(27.dp)
                                .align(Alignment.CenterEnd),
                            shape = RoundedCornerShape(20),
                            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                            label = R.string.label_next,
                            color = R.color.white,
                        ) {
                            // The right action passes a fixed true rather than anything read from
                            // state.
                            onRightActionClick(true)
                        }
                    }
                }

                // The 60dp horizontal padding keeps the centred title clear of the close and next
                // buttons placed at either end of the bar.
                if (title != null) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 60.dp)
                            .fillMaxWidth(),
                        text = title?.let { stringResource(it) }.orEmpty(),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        color = contentColor.value,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
