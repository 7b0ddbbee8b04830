/*
 * One selectable interest; isSelected is mutable, and imgUrl may be omitted.
 */
package com.ixdenex.android.app.ui.screen.social.interest

data class InterestItem(
    val name: String,
    val slug: String,
    var isSelected: Boolean,
    val imgUrl: String = ""
)
