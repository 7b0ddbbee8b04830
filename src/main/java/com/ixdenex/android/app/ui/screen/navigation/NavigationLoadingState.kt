package com.ixdenex.android.app.ui.screen.navigation

import androidx.lifecycle.c0_2

/**
 * Singleton holding the global loading state of navigation.
 */
object NavigationLoadingState : c0_2<Boolean>(false) {
}
