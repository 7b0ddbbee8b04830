package com.ixdenex.android.app.ui.screen.selectmusic.global

import adapter.AdapterItem
import adapter.GenericItemAdapter

/**
 * One list for mixed item types such as SongIxdenexViewHolder.
 */
class SongLomotifsAdapter : GenericItemAdapter<AdapterItem>()
