package com.ixdenex.android.app.ui.common.listener

import android.content.DialogInterface

/** A dialog button listener that carries the value ([arg]) its answer is about. */
abstract class DialogArgListener<T>(val arg: T) : DialogInterface.OnClickListener
