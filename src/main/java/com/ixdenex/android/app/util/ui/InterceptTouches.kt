package com.ixdenex.android.app.util.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Consumes every pointer change that reaches this element after its children handled it, so
 * touches on the element's empty area do not fall through to what is drawn below it.
 */
fun Modifier.interceptTouches(): Modifier = pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            awaitPointerEvent().changes.forEach { it.consume() }
        }
    }
}
