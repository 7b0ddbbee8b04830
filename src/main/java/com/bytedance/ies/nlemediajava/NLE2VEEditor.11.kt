package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentChromaChannel
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEStyText
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam

/**
 * **便利工具类**
 *
 * 1.封装了[VEEditor]的创建、初始化和设置数据源
 *
 * 2.提供便捷的帧刷新能力 refreshFrame()
 *
 * 3.递增式更新函数：[updateStage]判断是否需要全量更新，还是递增
 *
 * * */
internal class NLE2VEEditor(private var scene: Scene, checkLicense: Boolean = true) {
    private var currentModel: NLEModel? = null
    private var initialized: Boolean = false
    private var listener: EditorListener? = null
    private var flagL = false
    private val clipIndexMap = FilterIndexMapper()
    lateinit var veEditor: VEEditor
    private var renderMode: RenderMode = RenderMode.RENDER_MODE_PREPARE
    private var coverEnabled: Boolean = false
    private var renderCount: Int = 0
    private var initialized2: Boolean = false
    private val bridge = NleVeEditorManager(scene, checkLicense)
    private lateinit var audioSlotHandler: NLEAudioFilterHandler
    private fun rebuildSlotChromaChannels(slot: NLETrackSlot) {

        for (channel in slot.chromaChannels ?: return) {
            val chromaChannel = NLESegmentChromaChannel.dynamicCast(channel.segment)
                    ?: continue
            val effectSDKChroma = chromaChannel.effectSDKChroma
            val resourceFile: String = effectSDKChroma.resourceFile ?: continue
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel resourceFile: $resourceFile")

            val amazingFilterParam = VEAmazingFilterParam()
            // The ARGB color is converted to RGBA and placed unquoted as a number in the JSON
            // param.
            val color = NLEStyText.ARGB2RGBA(chromaChannel.color)
            val param: String =
                    "{\"color\":${color},\"intensity\":${chromaChannel.intensity},\"shadow\":${chromaChannel.shadow}}"
            amazingFilterParam.path = resourceFile
            amazingFilterParam.param = param
            amazingFilterParam.order = 5500
            amazingFilterParam.filterDurationType = 1
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel param: $param")
            // If the slot has no clip or track index yet, this return ends the whole loop, so the
            // remaining chroma channels of the slot are skipped too.
            val trackIndex = clipIndexMap.getVideoClipIndex(slot.nleId) ?: return
            val videoTrackIndex = clipIndexMap.getVideoTrackIndex(slot.nleId) ?: return
            val mode = clipIndexMap.addFilter(0, "chroma", videoTrackIndex, amazingFilterParam)
            val result = veEditor.updateTrackClipFilter(trackIndex, mode, amazingFilterParam)
            Logger.debug("NLE2VEEditor", "rebuildSlotChromaChannel VEResult: $result")
            // A non-zero result is logged as fatal, but the loop goes on to the next channel.
            if (result != 0) {
                //0 success
                Logger.logFatal(NLEPlaybackException("rebuildSlotChromaChannel VEAmazingFilterParam error from ve : $result"))
            }
        }
    }

    private var dataSource: NLEModel? = null
    private var model: NLEModel? = null

    /**
     * 判断画布样式是否发生变化
     * */
    private fun canvasStyleChanged(newSeg: NLESegmentVideo, oriSeg: NLESegmentVideo?): Boolean {
        // Two null canvas styles, or a null original segment against a style with a null id, count
        // as unchanged.
        if (newSeg.canvasStyle?.id == oriSeg?.canvasStyle?.id) {
            return false
        } else {
            return true
        }
    }

    /**
     * 重建[NLETrackSlot]上的滤镜
     *
     * @param trackSlot 需要重建滤镜的slot
     * */
    private fun rebuildSlotFilters(trackSlot: NLETrackSlot) {
        for (it in trackSlot.filters ?: return) {
            val segmentFilter = it.segment
            addOrUpdateSlotFilter(trackSlot, trackSlot, segmentFilter)
        }
    }


    interface EditorListener {
        fun onMaxTargetEndChanged(maxTargetEnd: Long)
        fun onEditorCreated(veEditor: VEEditor)
    }

    /**
     * NLEEditor 的渲染模式
     **/
    enum class RenderMode {
        RENDER_MODE_NULL,
        RENDER_MODE_REFRESH,
        RENDER_MODE_PREPARE
    }

    /**
     * 创建VEEditor对象
     * */
    fun createVEEditor(): VEEditor {
        veEditor = bridge.getOrCreateEditor(null)
        Logger.debug("NLE2VEEditor", "createVEEditor: $veEditor")
        return veEditor
    }
    
    // 刷新帧
    internal fun refreshFrame() = veEditor.refreshCurrentFrame()

    /**
     * 根据NLEModel来设置数据源，这是入口逻辑
     *
     * @param value 可NLEModel，可以选择为null， null 会 destroy 所有的资源
     * */
    internal fun setDataSource(value: NLEModel?) {
        Logger.debug("nle-build", "update nle data Source")
        try {
            this.dataSource = value

            // With the cover enabled, updateCover is used and updateStage is not called at all.
            if (value?.cover?.enable == true) {
                this.coverEnabled = true
                updateCover(value)
            } else {
                this.coverEnabled = false
                updateStage(value)
            }
            flagL = coverEnabled
        } catch (e: NLEPlaybackException) {
            Logger.debug("NLE2VEEditor", "setDataSource error : ${e.message}")
            Logger.logFatal(e)
        }

    }

    /**
     * 设置 NLE 编辑器的监听器。
     * 
     * 接收 VE 编辑器的相关回调。
     *
     * @param listener 要设置的 EditorListener 实例
     */
    fun setListener(listener: EditorListener) {
        this.listener = listener
    }

    private fun printDebugInfo() {
    }
    /**
     * 传入[NLEModel]更新到[VEEditor],主要有两种场景
     *
     * 1.是重新推入全新的模型，也就是全量更新模式
     * 2.是在之前的[VEEditor]的基础上做增量更新
     *
     *  @param model 目标的模型.
     *  @param forceRefresh 是否需要更新 VE 的状态.为false则只更新Model
     * */
    fun updateStage(model: NLEModel?, forceRefresh: Boolean = false) {
        var startTime = System.currentTimeMillis()
        Logger.debug("timeCost", "start")

        // A null model, a stage that is not an NLEModel, or a stage with no tracks all release the
        // editor instead of updating it.
        if (model == null) {
            destroyVEEditor()
            return
        }

        this.currentModel = NLEModel.dynamicCast(model.stage)

        val currNLEModel = this.currentModel
        if (currNLEModel == null) {
            destroyVEEditor()
            return
        }


        if (currNLEModel.tracks.isNullOrEmpty()) {
            destroyVEEditor()
            return
        }

        val currentScene = SceneResolver.resolveScene(currNLEModel)
        Logger.debug("NLE2VEEditor", "scene: $currentScene")
        // Without forceRefresh, only the model, scene and editor binding are recorded. Nothing is
        // rebuilt, refreshed or seeked.
        if (!forceRefresh) {

            this.model = currNLEModel
            this.scene = currentScene
            this.veEditor = bridge.getOrCreateEditor(null)
            clipIndexMap.setEditor(this.veEditor)

        } else {
            // flagL holds the coverEnabled value from the last setDataSource call, so the play
            // position is saved only when that call was not in cover mode.
            if (flagL == false) {
                renderCount = getPlayerPosition();
            }

            // 如果Scene不发生变化，先增量更新，如果增量更新失败，发起全量更新。
            if (scene == currentScene) {
                initialized2 = false

                // With no previous model this yields -1, and so does any negative result from
                // updateTracks; both fall through to the full rebuild below.
                val incrementVESequence = this.model?.let { updateTracks(currNLEModel, it) } ?: -1

                Logger.debug("NLE2VEEditor", "增量 incrementVESequence return " + incrementVESequence);


                if (incrementVESequence >= 0) {
                    var endTime = System.currentTimeMillis()//获取结束时间
                    // This must run before this.model is replaced further down, since it compares
                    // the old maxTargetEnd with the new one.
                    if (this.model != null && this.model!!.maxTargetEnd != currNLEModel.maxTargetEnd) {
                        listener?.onMaxTargetEndChanged(currNLEModel.maxTargetEnd)
                    }

                    refreshFrame()

                    Logger.debug("NLE2VEEditor", "timeCost total = " + ((endTime - startTime) * 1.0f) + " ms")

                    this.model = currNLEModel
                    this.renderMode = RenderMode.RENDER_MODE_REFRESH


                    Logger.debug("NLE2VEEditor", "======currPos total = $renderCount  " +  veEditor.curPosition)

                    if (coverEnabled == false && flagL == true) {
                        initialized2 = true
                    }

                    if (veEditor.curPosition == 0 && renderCount != 0) {
                        initialized2 = true
                    }

                    // A renderCount of 0 always seeks here, even when curPosition already equals
                    // it.
                    if (initialized2 && (veEditor.curPosition != renderCount || renderCount == 0)) {
                        veEditor.seek(
                            renderCount, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_OnGoing
                        )
                    }

                    return;
                }
            }
            if (this.model != null) {
                destroyVEEditor()
            }

            this.model = currNLEModel
            this.scene = currentScene

            // Indexes are cleared before rebuildTracks so no clip index from the released editor
            // is reused.
            clipIndexMap.clearAllIndexes()
            // destroyVEEditor sets initialized to true, so a fresh editor is created only after a
            // release. On the first full build, initialized is still false and the editor bound in
            // the non-forced path is reused.
            if (initialized) {
                initialized = false
                veEditor = createVEEditor()
                // audioSlotHandler is lateinit, so it must be assigned before this line or
                // destroyVEEditor runs, or Kotlin throws UninitializedPropertyAccessException.
                audioSlotHandler.setEditor(veEditor)
                Logger.debug("NLE2VEEditor", "create new editor: " + veEditor.hashCode())
                clipIndexMap.setEditor(this.veEditor)
                bridge.createAndInitEditor(currNLEModel)

                listener?.onEditorCreated(veEditor)

            }
            Logger.debug("NLE2VEEditor", "尝试增量更新失败，开始全量更新")

            // 全量新增
            rebuildTracks(currNLEModel)
            updateCanvasResolution(currNLEModel)

            // In cover mode the saved position is not restored after a full rebuild.
            if (coverEnabled == false) {
                if (veEditor.getCurPosition() != renderCount) {
                    veEditor.seek(renderCount, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
                }
            }

            refreshFrame()
            return;
        }
    }

    /**
     * 销毁VEEditor实体
     * */
    internal fun destroyVEEditor() {
        Logger.debug("NLE2VEEditor", "destroyVEEditor: $veEditor")
        clipIndexMap.clearAllIndexes()
        this.audioSlotHandler.clear()
        this.bridge.release()
        renderMode = RenderMode.RENDER_MODE_PREPARE
        initialized = true
    }

    /**
     * 强制Prepare
     *
     * 底层调用的是 [VEEditor.prepare]
     * */
    internal fun forcePrepare(): Int {
        val prepareValue = veEditor.prepare()

        //0 success
        Logger.debug("NLE2VEEditor", "forcePrepare: " + prepareValue)
        return prepareValue
    }

    /**
     * [FilterIndexMapper]getter
     * */
    internal fun getTrackHelper() = clipIndexMap

    /**
     * [VEEditor]getter.
     * */
    internal fun getVEEditor(): VEEditor {
        return veEditor
    }

    companion object
}
