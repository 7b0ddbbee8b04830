package com.ixdenex.android.player

/**
 * Add reference of MasterPlayer to RecyclerView holder managed by [MasterExoPlayerHelper].
 */
interface PlayerHolder {
    /**
     * findPlayer checks this before any lookup by view id.
     */
    fun getPlayer(): MasterExoPlayer
}
