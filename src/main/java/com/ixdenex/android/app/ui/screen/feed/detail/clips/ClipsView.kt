/*
 * Callbacks the presenter uses to show loading and deliver clip lists.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.clips

import com.ixdenex.android.api.domain.pojo.Clip
import app.mvp.BaseView

interface ClipsView : BaseView {
    fun showLoading()
    fun showClips(clips: List<Clip>, isRefresh: Boolean)
}
