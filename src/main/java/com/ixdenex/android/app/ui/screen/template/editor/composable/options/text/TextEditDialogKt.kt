/*
 * Shows a full-screen overlay for editing one material's text: a black top bar with Cancel, Done
 * and a centred title, a dimmed area, and a text field kept just above the keyboard. The field
 * starts with the manager's text for materialId, and every edit goes straight to
 * TextUiStateManager as a TextAction.Update on a single-worker dispatcher, so the editor follows
 * the typing live. Cancel, tapping the dimmed area, or closing the keyboard while the field still
 * has focus all send the initial text back and dismiss. Done only hides the keyboard and
 * dismisses, which leaves the last text that was sent. Keyboard visibility comes from a global
 * layout listener on the root view, and the previous visibility is held in a non-observable holder
 * so that a closing transition can be detected.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.text

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.ui.TextButton
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.util.ui.clickableSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Runs text updates one at a time, in the order they were launched
@OptIn(ExperimentalCoroutinesApi::class)
private val textUpdateDispatcher = Dispatchers.Default.limitedParallelism(1)

/**
 * Manager updates are launched in the caller's scope, not in uiScope, which is cancelled when this
 * composable leaves composition; uiScope only drives focus and the keyboard. All three cancel
 * paths queue their restore update before calling onDismiss.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun TextEditDialog(
    modifier: Modifier = Modifier,
    materialId: String,
    textManager: TextUiStateManager,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val uiScope = rememberCoroutineScope()
    // The keyboard state is observed through State, so this function recomposes whenever the
    // layout listener changes its value.
    val isKeyboardOpen by rememberIsKeyboardOpen()

    // The initial text before user typing
    val initialText = remember(materialId) {
        // Read once per materialId. It is the value restored on every cancel path and the baseline
        // for enabling Done.
        textManager.textFor(materialId)
    }

    // Keep a separate model for the text field so you can cancel typing without changing the textState
    var textFieldValue by remember(initialText) {
        // Keyed on initialText, so the field is rebuilt only when materialId yields new initial
        // text, not on recomposition.
        mutableStateOf(
            TextFieldValue(
                initialText
            )
        )
    }

    // Tracking state
    var hasFocus by remember { mutableStateOf(false) }
    // Starts disabled and only onValueChange updates it, so Done stays off until the user makes an
    // edit that passes the check there.
    var doneIsEnabled by remember { mutableStateOf(false) }

    // Keep a reference to previous keyboard state
    val wasKeyboardOpen = rememberPrevious(isKeyboardOpen)

    // Keyed on a remembered requester, so this runs once when the dialog enters composition, and
    // onDispose runs once when it leaves.
    DisposableEffect(focusRequester) {
        uiScope.launch {
            focusRequester.requestFocus()
            // Wait 100 milliseconds before showing keyboard
            delay(100)
            // If no keyboard controller is available, keyboard is null and the show and hide calls
            // do nothing.
            keyboard?.show()
        }
        onDispose {
            // When exiting composable, release focus and hide keyboard
            focusRequester.freeFocus()
            keyboard?.hide()
        }
    }

    // Place the cursor at the end of the initial text
    LaunchedEffect(initialText) {
        // For an initial text of "Hello" the selection becomes TextRange(5), a collapsed cursor
        // after the last character.
        textFieldValue = TextFieldValue(initialText, TextRange(initialText.length.coerceAtLeast(0)))
    }

    // Restarts whenever any key changes. wasKeyboardOpen lags one committed composition behind
    // isKeyboardOpen, so for closed→open→closed the closing pass sees true and false. On the first
    // composition the previous value is null and never matches.
    LaunchedEffect(wasKeyboardOpen, isKeyboardOpen, hasFocus) {
        // Detect when the keyboard was closed while the TextField kept its focus
        if (wasKeyboardOpen == true && !isKeyboardOpen && hasFocus) {
            // Uses the same single-worker dispatcher as the keystroke updates, so this restore
            // cannot run at the same time as a keystroke update.
            scope.launch(textUpdateDispatcher) {
                // Restore the initial text in the editor's TextUiStateManager
                textManager.handle(TextAction.Update(materialId, initialText))
            }
            focusRequester.freeFocus()
            onDismiss()
        }
    }

    // Shared by Cancel, the outside tap and Done. It releases the requester and hides the keyboard
    // but sends no text.
    fun clearFocusAndHideKeyboard() {
        focusRequester.freeFocus()
        keyboard?.hide()
    }

    // Resets both the local field and the manager to initialText, and queues the manager update
    // before onDismiss runs.
    fun discardChanges() {
        textFieldValue = TextFieldValue(initialText, TextRange(initialText.length.coerceAtLeast(0)))
        scope.launch(textUpdateDispatcher) {
            textManager.handle(TextAction.Update(materialId, initialText))
        }
        clearFocusAndHideKeyboard()
        onDismiss()
    }

    Scaffold(
        modifier = modifier
            .fillMaxSize(),
        backgroundColor = Color.Black.copy(alpha = 0.2f),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .statusBarsPadding()
                    .background(Color.Black)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Cancel takes the same discard path as a tap on the dimmed area above the
                        // field.
                        TextButton(
                            modifier = Modifier
                                .align(Alignment.CenterStart),
                            label = R.string.label_cancel,
                            color = R.color.white,
                            onClick = ::discardChanges
                        )
                        // Done sends nothing itself. Each keystroke has already pushed its text to
                        // the manager, so dismissing keeps the last typed value.
                        TextButton(
                            modifier = Modifier
                                .align(Alignment.CenterEnd),
                            label = R.string.label_done,
                            color = R.color.white,
                            fontWeight = FontWeight.Bold,
                            enabled = doneIsEnabled,
                            onClick = {
                                clearFocusAndHideKeyboard()
                                onDismiss()
                            }
                        )
                        // The 60.dp horizontal padding keeps the centred title clear of the two
                        // buttons aligned to the start and end of the same Box.
                        Text(
                            text = stringResource(id = R.string.label_text),
                            modifier = Modifier
                                .padding(horizontal = 60.dp)
                                .fillMaxWidth(),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                AnimatedVisibility(
                    visible = true,
                    enter = slideInVertically(initialOffsetY = { it }),
                    exit = slideOutVertically(targetOffsetY = { it })
                ) {
                    // imePadding shrinks the column by the keyboard height, so the weighted Box
                    // takes what space is left and the text row sits right on top of the keyboard.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .imePadding()
                    ) {
                        // Tapping outside the text field discards the changes
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .clickableSingle(
                                    indication = null,
                                    onClick = ::discardChanges
                                )
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .background(Color.White)
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            // Shared with the decoration box so that its focus styling follows
                            // this field's interactions.
                            val interactionSource = remember { MutableInteractionSource() }
                            // onValueChange pushes each new text to the manager, stores the value
                            // locally, and recomputes Done. With initialText "Hi", typing "Hi!"
                            // enables Done, "   " disables it because it is blank, and deleting
                            // back to "Hi" disables it because nothing changed. hasFocus mirrors
                            // the field's focus so the keyboard-close effect can tell whether the
                            // field still held it. ImeAction.None shows no action key, and
                            // maxLines = 3 caps the visible height while still allowing multiple
                            // lines.
                            BasicTextField(
                                value = textFieldValue,
                                onValueChange = {
                                    // Dispatch TextAction.Update to the editor's TextUiStateManager
                                    scope.launch(textUpdateDispatcher) {
                                        // Every keystroke launches its own update, and at most one
                                        // of them runs at a time on textUpdateDispatcher.
                                        textManager.handle(TextAction.Update(materialId, it.text))
                                    }
                                    textFieldValue = it
                                    doneIsEnabled = it.text.isNotBlank() && it.text != initialText
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester)
                                    .onFocusChanged { focusState ->
                                        hasFocus = focusState.hasFocus
                                    }
                                    .background(
                                        colorResource(R.color.light_grey),
                                        RoundedCornerShape(8.dp)
                                    ),
                                textStyle = TextStyle(
                                    fontSize = 14.sp,
                                    fontFamily = MaterialTheme.typography.body2.fontFamily,
                                    background = colorResource(R.color.light_grey),
                                    textAlign = TextAlign.Start,
                                ),
                                keyboardOptions = KeyboardOptions(
                                    autoCorrect = false,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.None
                                ),
                                maxLines = 3,
                                interactionSource = interactionSource,
                                cursorBrush = SolidColor(colorResource(R.color.ixdenex_red)),
                                decorationBox = { innerTextField ->
                                    TextFieldDefaults.TextFieldDecorationBox(
                                        value = textFieldValue.text,
                                        innerTextField = innerTextField,
                                        enabled = true,
                                        singleLine = false,
                                        visualTransformation = VisualTransformation.None,
                                        interactionSource = interactionSource,
                                        placeholder = {
                                            Text(text = stringResource(id = R.string.label_text))
                                        },
                                        colors = TextFieldDefaults.textFieldColors(
                                            textColor = Color.Black,
                                            backgroundColor = colorResource(R.color.light_grey),
                                            placeholderColor = colorResource(R.color.ixdenex_text_color_common_light_2)
                                        ),
                                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 6.dp)
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    )
}

// The keyboard is considered open when it covers more than 15% of the root view
private fun View.isKeyboardVisible(): Boolean {
    // The gap between the bottom of the visible display frame and the root view's height is taken
    // as the keyboard's height. With a root height of 2000 px and a frame bottom of 1200, 800 >
    // 300, so the keyboard counts as open. A frame bottom of 1950 leaves 50, which is below the
    // threshold.
    val rect = Rect()
    getWindowVisibleDisplayFrame(rect)
    val screenHeight = rootView.height
    return screenHeight - rect.bottom > screenHeight * 0.15
}

@Composable
private fun rememberIsKeyboardOpen(initialValue: Boolean = false): State<Boolean> {
    val view = LocalView.current
    // produceState starts at initialValue and holds the listener for as long as the caller stays
    // in composition.
    return produceState(initialValue = initialValue) {
        val viewTreeObserver = view.viewTreeObserver
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every global layout pass of the view tree. Assigning an equal Boolean does
            // not trigger a recomposition.
            value = view.isKeyboardVisible()
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Removes the listener from the same observer it was added to once the state leaves
        // composition.
        awaitDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}

/**
 * Returns the value of current as of the last composition that committed a change, so it lags by
 * one. For inputs false, true, false it returns null, false, true. Because the holder is not
 * snapshot state, the lag lasts until something else triggers recomposition.
 */
@Composable
private fun <T> rememberPrevious(
    current: T,
    shouldUpdate: (prev: T?, curr: T) -> Boolean = { a, b -> a != b },
): T? {
    val ref = rememberRef<T>()
    // SideEffect runs after each successful composition, so the stored value is updated only after
    // the older value has already been returned below.
    SideEffect {
        if (shouldUpdate(ref.value, current)) {
            ref.value = current
        }
    }
    return ref.value
}

/**
 * A plain holder starting at null, not snapshot state. Writes to it neither trigger recomposition
 * nor are tracked, so rememberPrevious can update it from SideEffect without causing another pass.
 */
@Composable
private fun <T> rememberRef(): MutableState<T?> {
    return remember {
        object : MutableState<T?> {
            override var value: T? = null

            override fun component1(): T? = value

            override fun component2(): (T?) -> Unit = { value = it }
        }
    }
}
