package com.ixdenex.android.app.util.ui

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment

/**
 * Runs [onBackPressed] instead of the default back handling while this fragment's view exists.
 */
fun Fragment.addBackPressedCallback(onBackPressed: OnBackPressedCallback.() -> Unit): OnBackPressedCallback =
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressed = onBackPressed)
