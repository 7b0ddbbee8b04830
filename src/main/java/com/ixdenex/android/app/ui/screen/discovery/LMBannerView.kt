/*
 * Shows one channel banner as an image, animating the preview when its URL looks like a GIF.
 * Setting channelBanner binds only after onMeasure has run, and the first measure replays any
 * banner set earlier. Binding chooses the preview or the static image and upgrades http URLs to
 * https. When a GIF fails to load, the listener falls back to the static image, and clicks on
 * either inner view go to bannerClickListener.
 */
package com.ixdenex.android.app.ui.screen.discovery

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.view.widget.LMVideoView
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.domain.entity.social.channels.ChannelBanner
import app.storage.AbstractFileManager
import app.storage.DefaultFileManager

class LMBannerView(
    context: Context, attrs: AttributeSet, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    var videoBannerStateListener: VideoBannerStateListener? = null

    /**
     * Each assignment, including the same value or null, triggers a bind; null leaves the current
     * picture as it is.
     */
    var channelBanner: ChannelBanner? = null
        set(value) {
            field = value
            bindWhenMeasured()
        }

    private var imageLoader: AbstractFileManager = DefaultFileManager(context)

    private lateinit var videoBanner: LMVideoView
    private lateinit var imageBanner: ImageView
    private lateinit var loadingBanner: ProgressBar

    var channelBannerDownloadPath: String? = null

    /**
     * Set when a banner arrives before the first measure, so onMeasure knows to bind it.
     */
    private var pendingUpdate = false
    /**
     * Turns true on the first onMeasure and never resets, so later banners bind immediately.
     */
    private var measured = false
    private var gifLoaded = false

    private var aspectRatio: Float = 1f

    /**
     * Used only for GIF previews; it hides the spinner on either outcome.
     */
    private val bannerGifRequestListener =
        object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>,
                isFirstResource: Boolean
            ): Boolean {
                try {
                    makeGone(loadingBanner)
                    gifLoaded = false
                    imageBanner.setImageBitmap(null)
                    // Fall back to the static image when the GIF preview cannot be loaded
                    channelBanner?.let {
                        var imageUrl = it.imageUrl
                        if (imageUrl != null && imageUrl.startsWith("http://")) {
                            imageUrl = imageUrl.replace(
                                "http://",
                                "https://"
                            )
                        }
                        imageBanner.loadUrlWithFallback(imageUrl)
                    }
                } catch (ex: Throwable) {
                    // Any failure during the fallback is only recorded, so it never escapes into
                    // Glide's callback.
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                // Returning true tells Glide the failure is handled, so it does not apply its own
                // error handling to the target.
                return true
            }

            override fun onResourceReady(
                resource: GifDrawable,
                model: Any,
                target: Target<GifDrawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                makeGone(loadingBanner)
                gifLoaded = true
                // Returning false lets Glide put the GIF into imageBanner itself.
                return false
            }
        }

    init {
        // Inflated without a root, so the layout's own layout params are dropped and addView
        // supplies this FrameLayout's defaults.
        val view = LayoutInflater.from(context).inflate(R.layout.pager_item_banner, null)
        videoBanner = view.findViewById(R.id.video_banner)
        videoBanner.setClickListener {
            // The listener is read at click time, so assigning it after construction works; the
            // banner may be null if none was set.
            bannerClickListener?.onBannerClick(channelBanner, this)
        }
        imageBanner = view.findViewById(R.id.image_banner)
        imageBanner.setClickListener {
            bannerClickListener?.onBannerClick(channelBanner, this)
        }
        loadingBanner = view.findViewById(R.id.loading_banner)
        addView(view)
    }

    var bannerClickListener: BannerClickListener? = null

    // Binding is deferred until the view has been measured at least once
    private fun bindWhenMeasured() {
        if (!measured) {
            pendingUpdate = true
            return
        }
        bindChannelBanner()
    }

    private fun loadImage(channelBanner: ChannelBanner) {
        makeGone(loadingBanner)
        // The static image is preferred and the preview is the fallback, after the same https
        // upgrade.
        val imageUrl = (channelBanner.imageUrl ?: channelBanner.previewUrl)?.let {
            if (it.startsWith("http://")) {
                it.replace(
                    "http://",
                    "https://"
                )
            } else {
                it
            }
        }
        imageBanner.loadUrlWithFallback(
            imageUrl,
            placeholderRes = R.drawable.placeholder_grey, errorRes = R.drawable.placeholder_grey
        )
    }

    private fun bindChannelBanner() {
        val channelBanner = channelBanner ?: return
        var url = channelBanner.previewUrl
        if (url == null) {
            loadImage(channelBanner)
            return
        }
        if (url.startsWith("http://")) {
            url = url.replace(
                "http://",
                "https://"
            )
        }
        makeVisible(loadingBanner)
        // The match is a substring test anywhere in the URL, not only the file extension.
        if (url.contains("gif")) {
            Glide.with(context).asGif().load(url).listener(bannerGifRequestListener).into(
                imageBanner
            )
        } else {
            loadImage(channelBanner)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measured = true
        if (pendingUpdate) {
            pendingUpdate = false
            bindWhenMeasured()
        }
    }

    interface VideoBannerStateListener {

    }

    interface BannerClickListener {
        fun onBannerClick(banner: ChannelBanner?, view: View)
    }
}
