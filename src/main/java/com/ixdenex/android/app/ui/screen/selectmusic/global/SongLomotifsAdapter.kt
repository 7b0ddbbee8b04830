package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.xwray.groupie.GroupieViewHolder as AdapterItem
import com.xwray.groupie.GroupAdapter as GenericItemAdapter

/**
 * One list for mixed item types such as SongIxdenexViewHolder.
 */
class SongLomotifsAdapter : GenericItemAdapter<AdapterItem>()
