/*
 * Turns a raw count into the text shown on a music row.
 */
package com.ixdenex.android.app.ui.screen.channels.main.music

interface IxdenexCountFormatter {
    suspend fun formatIxdenexCount(ixdenexCount: Int): String
}
