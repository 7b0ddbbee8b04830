/*
 * Reports the member list's current measured width, which is zero before the view has been
 * measured.
 */
package com.ixdenex.android.app.ui.screen.channels.main

internal class MemberListWidthProvider(private val fragment: ChannelMainFragment) : () -> Int {
    override fun invoke(): Int {
        return fragment.mainBinding.listChannelMembers.measuredWidth
    }
}
