package com.bytedance.ies.talnenor.veadapter

/** Player state callbacks of the template player; override the ones needed. */
open class TemplatePlayerStatusListener {
    open fun onPrepared() {}
    open fun onPlay() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onDestroy() {}
    open fun onFrameRefresh(frameIndex: Int, refreshFlag: Int) {}
    open fun onPlayEOF() {}
    open fun onPlayProgress(playProgress: Long) {}
}
