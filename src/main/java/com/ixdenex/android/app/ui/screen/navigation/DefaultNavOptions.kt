package com.ixdenex.android.app.ui.screen.navigation

import androidx.navigation.NavOptions
import com.ixdenex.android.R

/**
 * Navigation options with Navigation UI's default enter/exit animations; [block] adds to them
 * (for example a popUpTo).
 */
fun defaultNavOptions(block: NavOptions.Builder.() -> Unit = {}): NavOptions =
    NavOptions.Builder()
        .setEnterAnim(R.animator.nav_default_enter_anim)
        .setExitAnim(R.animator.nav_default_exit_anim)
        .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
        .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        .apply(block)
        .build()
