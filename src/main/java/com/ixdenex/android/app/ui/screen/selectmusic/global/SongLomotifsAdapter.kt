package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter

/**
 * One list for mixed item types such as SongIxdenexViewHolder.
 */
class SongLomotifsAdapter : GroupAdapter<GroupieViewHolder>()
