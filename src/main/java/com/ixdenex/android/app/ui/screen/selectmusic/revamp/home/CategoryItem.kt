/*
 * Common shape of a category entry: a key, id and display name.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home

interface CategoryItem {
    val key: String
    val id: String
    val name: String
}
