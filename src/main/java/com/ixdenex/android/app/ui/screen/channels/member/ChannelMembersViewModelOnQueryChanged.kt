/*
 * Forwards each search query change to the filtered user load.
 */
package com.ixdenex.android.app.ui.screen.channels.member

fun ChannelMembersViewModel.onQueryChanged(query: String) {
    startFilteredUsersLoad(query)
}
