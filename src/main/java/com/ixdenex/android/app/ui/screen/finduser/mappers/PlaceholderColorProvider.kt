/*
 * Contract mapping an integer index to a placeholder color value.
 */
package com.ixdenex.android.app.ui.screen.finduser.mappers

interface PlaceholderColorProvider {
    fun get(index: Int): Int
}
