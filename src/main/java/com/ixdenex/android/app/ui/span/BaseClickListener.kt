package com.ixdenex.android.app.ui.span

import android.content.DialogInterface

/**
 * A dialog button listener that carries one value for its [onClick] to act on (e.g. the retry
 * callback of a permission rationale).
 */
abstract class BaseClickListener<T>(protected val data: T) : DialogInterface.OnClickListener
