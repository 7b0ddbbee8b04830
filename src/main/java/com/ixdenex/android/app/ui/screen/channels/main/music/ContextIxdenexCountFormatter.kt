/*
 * Builds the count text from a plural resource through the application context: the count picks
 * the quantity form for the current locale, and its digits fill the format argument.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

import android.content.Context
import com.ixdenex.android.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ContextIxdenexCountFormatter @Inject constructor(
    @ApplicationContext private val context: Context
) : IxdenexCountFormatter {

    override suspend fun formatIxdenexCount(ixdenexCount: Int): String {
        return context.resources.getQuantityString(
            R.plurals.ixdenex_counts,
            ixdenexCount,
            ixdenexCount.toString()
        )
    }
}
