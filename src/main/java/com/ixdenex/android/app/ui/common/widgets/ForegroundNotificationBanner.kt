/*
 * Banner that shows a title, a body and an optional image on a card, slides the card into view and
 * starts a DismissTimer that slides it out again. Tapping the card slides it away and passes the
 * given intent to the caller's handler.
 */
package com.ixdenex.android.app.ui.common.widgets

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixdenex.android.R
import app.ui.binding.NotificationBannerBinding

class ForegroundNotificationBanner : FrameLayout {
    /**
     * Inflated in a property initializer, which runs after the FrameLayout constructor, so context
     * is already available.
     */
    private var binding: NotificationBannerBinding? =
        NotificationBannerBinding.inflate(LayoutInflater.from(context), this, true)
    private var hideTimer: CountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun show(title: String?, body: String?, intent: Intent?, imageUrl: String?, onClick: (Intent?) -> Unit) {
        val distance = context.resources.getDimension(R.dimen.banner_translation)
        binding?.let { currentBinding ->
            hideTimer?.cancel()
            hideTimer = DismissTimer(
                binding = currentBinding,
                distance = distance
            )
            imageUrl?.let {
                binding?.ivNotification?.loadImage(it, transformation = RoundedCorners(4))
            }
            currentBinding.titleText.text = title
            currentBinding.bodyText.text = body
            currentBinding.cardView.setOnClickListener {
                it.animate().translationY(-distance).start()
                onClick(intent)
            }

            currentBinding.cardView.animate().translationY(0f).start()
            hideTimer?.start()
        }
    }
}
