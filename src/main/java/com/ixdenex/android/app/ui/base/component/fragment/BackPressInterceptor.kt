/*
 * Declares one method, interceptBackPress, which implementers answer with a Boolean.
 */
package com.ixdenex.android.app.ui.base.component.fragment

interface BackPressInterceptor {

    fun interceptBackPress(): Boolean
}
