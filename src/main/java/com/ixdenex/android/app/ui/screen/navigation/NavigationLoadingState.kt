package com.ixdenex.android.app.ui.screen.navigation

import androidx.lifecycle.MutableLiveData

/**
 * Singleton holding the global loading state of navigation.
 */
object NavigationLoadingState : MutableLiveData<Boolean>(false) {
}
