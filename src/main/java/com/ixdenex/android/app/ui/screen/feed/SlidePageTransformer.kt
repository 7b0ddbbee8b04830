/*
 * Animates ViewPager page changes: pages at or beyond ±1 are hidden, and a page in transition is
 * shifted by width × -position, which cancels the pager's own offset, so it stays in place and
 * fades.
 */
package com.ixdenex.android.app.ui.screen.feed

import android.view.View
import androidx.viewpager.widget.ViewPager

class SlidePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            position <= -1 || position >= 1 -> {
                page.translationX = page.width * position
                page.alpha = 0f
            }
            position == 0f -> {
                page.translationX = page.width * position
                page.alpha = 1f
            }
            else -> {
                // Example: at position 0.25 a page 400 wide gets translationX -100 and alpha 0.75.
                page.translationX = page.width * -position
                page.alpha = 1f - Math.abs(position)
            }
        }
    }
}
