/*
 * Always returns null; Nothing? lets it stand wherever a nullable-returning function is expected.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

@Suppress("TOP_LEVEL_ORDER")
private object BaseAppBarNullAction : () -> Nothing?
{
   override fun invoke(): Nothing? = null
}
