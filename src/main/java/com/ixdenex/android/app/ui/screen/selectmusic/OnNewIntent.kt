/*
 * Wraps the nullable Bundle that arrives with a new intent.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.os.Bundle

data class OnNewIntent(
    val bundle: Bundle?
)
