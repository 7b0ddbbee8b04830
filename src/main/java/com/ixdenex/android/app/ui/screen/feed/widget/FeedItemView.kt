/*
 * Full-screen video widget: every constructor inflates widget_fullscreen_exoplayer and attaches it
 * to this FrameLayout. That is how the PlayerView with id video_content_player becomes a child. A
 * nullable ExoPlayer Player is exposed for callers to set.
 */
package com.ixdenex.android.app.ui.screen.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.requireView

class FeedItemView: FrameLayout {

    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.widget_fullscreen_exoplayer, this, true)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.widget_fullscreen_exoplayer, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_fullscreen_exoplayer, this, true)
    }

    /**
     * Backed by the requireView delegate for id video_content_player, which comes from the layout
     * inflated in each constructor.
     */
    private val videoContentPlayer: PlayerView by requireView(R.id.video_content_player)

    var player: Player? = null
}
