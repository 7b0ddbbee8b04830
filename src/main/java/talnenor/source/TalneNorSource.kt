/*
 * Wraps a network template package in a TemplateSource that downloads files through a
 * NetworkFileFetcher and effect resources through an EffectFetcher. The TemplateSource is created
 * in the constructor. release frees the TemplateSource and the fetcher, then notifies the
 * registered listener with the source URL.
 */
package talnenor.source

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.ies.cutsame.cut_android.TemplateSource
import com.talnenor.solution.source.effect.EffectFetcher
import com.ss.android.ugc.cut_downloader.Downloader
import com.ss.android.ugc.cut_log.LogUtil
import templateengine.EffectFetcherConfig
import app.talnenor.source.CutSource
import app.talnenor.source.CutSourceType
import effect.EffectClientProvider
import com.bytedance.ies.cutsame.resourcefetcher.NetworkFileFetcher

class TalneNorSource constructor(
    val context: Context,
    val effectFetcherConfig: EffectFetcherConfig,
    url: String
) {
    val sourceInfo = CutSource(url, CutSourceType.NETWORK_ZIP) // 模板包
    val threshold = 0.2
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One fetcher is shared by the TemplateSource and release, which frees it after the
     * TemplateSource.
     */
    private val fetcher = NetworkFileFetcher(
        Downloader(context)
    )

    /**
     * Set by initTemplateSource during init, so it is ready once the constructor returns.
     */
    lateinit var templateSource: TemplateSource

    private var listener: OnReleaseListener? = null

    init {
        initTemplateSource()
    }

    fun initTemplateSource() {
        LogUtil.d("TalneNorSource", "createTemplateSource cutSource ${sourceInfo.source}")
        templateSource = TemplateSource(
            context,
            sourceInfo,
            "",
            ""
        )
        // 用于下载网络中的地址的文件
        templateSource.setNetworkFileFetcher(fetcher)
        templateSource.setEffectResourceFetcher(
            EffectFetcher(
                EffectClientProvider.get(context, effectFetcherConfig),
                effectFetcherConfig
            )
        ) // 用于下载特效资源。
    }

    /**
     * The listener is told of the release only after both the TemplateSource and the fetcher have
     * been released.
     */
    fun release() {
        LogUtil.d("TalneNorSource", "releaseObject")
        templateSource.releaseObject()
        fetcher.release()
        listener?.onRelease(sourceInfo.source)

    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setSourceReleaseListener(sourceReleaseListener: OnReleaseListener) {
        this.listener = sourceReleaseListener
    }

    interface OnReleaseListener {
        fun onRelease(url: String)

    }
}
