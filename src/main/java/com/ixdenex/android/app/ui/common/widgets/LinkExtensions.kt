package com.ixdenex.android.app.ui.common.widgets

import android.util.Patterns

/**
 * True when this text is not a web address (Android's WEB_URL pattern must match all of it).
 */
fun String.isInvalidLink(): Boolean = !Patterns.WEB_URL.matcher(this).matches()
