package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEMask
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEResTag
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.VecNLEPointSPtr
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframeInfo
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.clipparam.VEClipSourceParam
import com.ss.android.vesdk.clipparam.VEClipTimelineParam
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEEffectFilterParam
import extensions.toSeekTime
import extensions.toTimeInt
import org.json.JSONArray
import org.json.JSONObject

// Excerpt of the NLE2VEEditor class: this part covers cover updates, node diffing,
// effect, track and slot updates, and the export of text template font dependencies.
// Members used here and declared in other parts of the class:
//   private fun rebuildVideoSlot(track: NLETrack, slot: NLETrackSlot, video: NLESegmentVideo)
//   private fun applyEffectFilter(slot: NLETrackSlot, segmentEffect: NLESegmentEffect): Int
//   private fun removeSlotEffect(track: NLETrack, slot: NLETrackSlot)
//   private fun addOrUpdateEffect(slot: NLETrackSlot, effect: NLESegmentEffect)
//   private fun addOrUpdateSlotEffect(track: NLETrack, slot: NLETrackSlot, slot1: NLETrackSlot, effect: NLESegmentEffect)
//   fun updateStage(model: NLEModel, z: Boolean = true)
//   enum class RenderMode
class NLE2VEEditor {
    private val TAG = "NLE2VEEditor"
    lateinit var veEditor:VEEditor
    private val  bridge: FilterIndexMapper = NleMapperList.filterIndexMapper

    private val keyframeInfos: Map<Int , KeyframeInfo> = mapOf()



    private var renderMode: RenderMode? =  null



    /**
     * 更新封面
     */
    private fun updateCover(targetModel: NLEModel) {
        val coverModel = NLEModel.dynamicCast(targetModel.deepClone())
        // True whenever the cover material is not a video frame, including when coverMaterial is
        // null. In that case the cover tracks replace every track of the cloned model.
        val coverMaterialType = targetModel.cover.coverMaterial?.type != NLECanvasType.VIDEO_FRAME
        if (coverMaterialType) {
            coverModel.clearTrack()
        }

        targetModel.cover.tracks?.forEach {
            val tempTrack = NLETrack.dynamicCast(it.deepClone())
            if (coverMaterialType) {
                // Only a standalone cover (not a video frame) promotes its video tracks to main.
                // With a video-frame cover, the model keeps its own main track.
                if (it.trackType == NLETrackType.VIDEO) {
                    tempTrack.mainTrack = true
                }
            }
            // For a video-frame cover, only sticker tracks from the cover are layered onto the
            // cloned model.
            if (coverMaterialType || it.trackType == NLETrackType.STICKER) {
                coverModel.addTrack(tempTrack)
            }
        }


        // Nothing is staged or sought when no track survives, so the editor keeps its current
        // stage.
        if (coverModel.tracks.isEmpty()) {
            return
        }

        coverModel.addToStage(0)
        updateStage(coverModel)
        // A nonzero seek result is only logged; the cover is staged either way.
        val seekTime = veEditor.seek((targetModel.cover.videoFrameTime.toInt()).toSeekTime(), VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
        if (seekTime != 0) {
            Logger.instance.debug(TAG, "updateCover: seek error, errorCode= $seekTime")
        }
    }

    /**
     * 计算两组节点的差集
     */
    private fun diffNodes(newNodes: List<NLENode>, oriNodes: List<NLENode>): List<NodeChangeInfo> {
        val nodeChangeList = mutableListOf<NodeChangeInfo>()

        // Maps name to stringId. If two original nodes share a name, the later one overwrites the
        // earlier, and the earlier is never reported.
        val oriStringIds: MutableMap<String, String> = HashMap()
        oriNodes.forEach { oriNode ->
            oriStringIds[oriNode.name] = oriNode.stringId
        }

        // 遍历新节点，依次查找原始节点
        newNodes.forEach { newNode: NLENode ->

            // 1. 无origin Id找到相同名字的origin Node
            var oriStringId = oriStringIds[newNode.name]

            // A name with no original counterpart is an addition. A name whose stringId is
            // unchanged produces no entry at all.
            if (oriStringId.isNullOrEmpty() || !oriStringIds.containsValue(oriStringId)) {
                // 添加操作: 无对应的ori node
                nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_ADD, newNode, newNode))
            } else {
                // 2. 有origin Id找到对应origin Node
                if (oriStringId != newNode.stringId) {
                    val oriNode = oriNodes.firstOrNull { oriNode ->
                        oriNode.stringId == oriStringId
                    } ?: throw Exception("ori node not found")
                    // 修改操作：记录ori node和new node
                    nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_UPDATE, oriNode, newNode))
                }
                // Matched names are removed so that whatever remains afterwards is a deletion. A
                // second new node with the same name then counts as an addition.
                oriStringIds.remove(newNode.name)
            }
        }

        // Example: original {a:1, b:2} and new {a:1, c:3} give ADD c and DELETE b, with nothing
        // for a.
        oriStringIds.forEach { (_: String?, oriStringId: String?) ->
            // 删除操作：记录ori node
            val oriNode = oriNodes.firstOrNull { oriNode ->
                oriNode.stringId == oriStringId
            } ?: throw Exception("ori node not found")

            nodeChangeList.add(NodeChangeInfo(NodeChangeType.CHANGE_TYPE_DELETE, oriNode, oriNode)) // 删除时只需要传ori node
        }
        return nodeChangeList
    }


    private fun updateGlobalEffect(oriSlot: NLETrackSlot, newSlot: NLETrackSlot, segment: NLESegmentEffect) {
        val oriEffSegment = NLESegmentEffect.dynamicCast(oriSlot.mainSegment)
        // With the same time range and the same resource file, nothing is reapplied.
        if (oriSlot.startTime == newSlot.startTime && oriSlot.endTime == newSlot.endTime) {
            // 时间段相同，仅在资源变化时重新应用特效
            if (oriEffSegment.resource.resourceFile != segment.resource.resourceFile) {
                applyEffectFilter(oriSlot, oriEffSegment)
                addOrUpdateEffect(newSlot, segment)
            }
        } else {
            val filterIndex = if (segment.resource.resourceTag == NLEResTag.AMAZING) {
                val filterParam = VEAmazingFilterParam()
                bridge.addFilter(2, segment.name, -1, filterParam)
            } else {
                val filterParam = VEEffectFilterParam()
                bridge.addEffectFilter(2, segment.name, -1, filterParam, newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt())
            }
            // A negative index means the filter was not added, so its time range is left as it
            // was.
            if (filterIndex >= 0) {
                veEditor.updateTrackFilterTime(filterIndex, newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt())
            } else {
                Logger.instance.debug(TAG, "updateGlobalEffect time  error")
            }
        }
    }

    /**
     * 主轨道slot移动：从两端比较新旧轨道找出移动的slot，插入到新位置后删除原位置的clip
     */
    private fun moveMainTrackSlot(oriTrack: NLETrack, newTrack: NLETrack) {
        // Assumes both tracks hold the same number of slots. The loop trims equally named slots
        // from both ends until start and end point at the first differing slot from each side.
        var end = oriTrack.slots.size - 1
        var start = 0
        var startDiffers = false
        var endDiffers = false
        while (start != end && end > start) {
            if (oriTrack.sortedSlots[start].name == newTrack.sortedSlots[start].name && !startDiffers) {
                start++
            } else {
                startDiffers = true
            }
            if (oriTrack.sortedSlots[end].name == newTrack.sortedSlots[end].name && !endDiffers) {
                end--
            } else {
                endDiffers = true
            }
            if (endDiffers && startDiffers) {
                break
            }
        }

        // Decides which way the single slot moved. Example: original [A,B,C,D] and new [A,D,B,C]
        // give start=1 and end=3. D moved forward, so it is inserted at 1 and the stale copy, now
        // shifted to 4, is deleted.
        if (newTrack.sortedSlots[start].name != oriTrack.sortedSlots[end].name) {
            // Example: original [A,B,C,D] and new [A,C,D,B] give start=1 and end=3. B moved
            // backward, so after the swap it is inserted at 4, after its new neighbour, and the
            // old clip at 1 is deleted unshifted.
            if (newTrack.sortedSlots[end].name == oriTrack.sortedSlots[start].name) {
                val temp = start
                start = end
                end = temp
            } else {
                end = -1
                start = -1
            }
        }
        val insertIndex = if (end < start) start + 1 else start
        // The insert happens before the delete, so an original clip after the insert point has
        // shifted one place right.
        if (end >= start) {
            end++
        }

        val targetSlot = newTrack.sortedSlots[start]
        val video = NLESegmentVideo.dynamicCast(targetSlot.mainSegment)
        if (video != null) {
            val sourceParam = VEClipSourceParam()
            sourceParam.sourceType = 0
            sourceParam.clipFilePath = video.resource.resourceFile
            val timelineParam = VEClipTimelineParam()
            timelineParam.trimIn = video.timeClipStart.toTimeInt()
            timelineParam.trimOut = video.timeClipEnd.toTimeInt()
            timelineParam.speed = video.absSpeed
            // The bridge index table is kept in step with every insert and delete so that later
            // slot lookups resolve to the right clip.
            veEditor.insertClip(0, insertIndex, sourceParam, timelineParam)
            bridge.insertVideoClip(insertIndex, getSlotNleId(targetSlot))
            veEditor.deleteClip(0, end)
            bridge.removeVideoClip(end)
            rebuildVideoSlot(newTrack, targetSlot, video)
        }
    }


    private fun updateTrackEffect(newTrack: NLETrack, oriSlot: NLETrackSlot, newSlot: NLETrackSlot, newEffect: NLESegmentEffect) {
        val oriSegment = oriSlot.mainSegment;
        val oriEffect = NLESegmentEffect.dynamicCast(oriSegment);
        var oriEffectPath: String? = null;
        if (oriEffect != null) {
            oriEffectPath = oriEffect.resource?.resourceFile
        };
        val newEffectPath = newEffect.resource.resourceFile;
        if (oriEffectPath != newEffectPath) {
            // 删除ori特效
            removeSlotEffect(newTrack, oriSlot);
            // 新增替换特效  新增或者更新属性
            addOrUpdateSlotEffect(newTrack, oriSlot, newSlot, newEffect);
        } else {
            // With the same path and the same time range, nothing changes.
            if (oriSlot.startTime != newSlot.startTime || oriSlot.endTime != newSlot.endTime) {
                // 路径相同，时间段不同，主轨则需要更新时间段，否则需要删掉在添加修改属性
                if (newTrack.mainTrack) {
                    val filterParam = VEAmazingFilterParam();
                     val newIndex = bridge.addFilter(0,newEffect.name,0,filterParam)
                    veEditor.updateTrackFilterTime(newIndex,newSlot.startTime.toTimeInt(), newSlot.endTime.toTimeInt());

                } else {
                    // 删除ori特效后重新添加
                    removeSlotEffect(newTrack, oriSlot);
                    addOrUpdateSlotEffect(newTrack, oriSlot, newSlot, newEffect);
                }
            }
        }
    }

    private fun buildMaskParam(
        mask: NLEMask, sourceFilePath: String?, maskProperty: String?
    ): VEAmazingFilterParam {
        val param = VEAmazingFilterParam();
        var maskRotation = mask.transformZ
        param.order = maskRotation
        param.path = sourceFilePath
        param.param = maskProperty
        param.filterDurationType = 1
        return param;
    }


    private fun updateVideoSegSource(
        newTrack: NLETrack,
        oriSlot: NLETrackSlot,
        newSlot: NLETrackSlot,
        segment: NLESegmentVideo
    ): Int {
        val oriClipSlotId: String = getSlotNleId(oriSlot)
        val index: Int = bridge.getVideoTrackIndex(oriClipSlotId) ?: throw IllegalStateException("track index should not be null ")
        val indexClips: IntArray = IntArray(1)
        val paramClips: Array<VEClipSourceParam?> = arrayOfNulls(1)

        val resourceFile = segment.avFile?.resourceFile
        if (resourceFile != null) {
            // 倒放时使用倒放资源路径
            val segmentVideoFilePath = if (segment.rewind) getRewindVideoPath(segment) else resourceFile
            val param = VEClipSourceParam()
            param.sourceType = 0
            param.clipFilePath = segmentVideoFilePath
            val clipIndex: Int = bridge.getVideoClipIndex(oriClipSlotId) ?: throw IllegalStateException("clip index should not be null ")
            indexClips[0] = clipIndex
            paramClips[0] = param
        }
        var result: Int = veEditor.updateClipSourceParam(0, index, indexClips, paramClips);

        Logger.instance.debug(TAG, "updateVideoSegSource: updateClipSourceParam: $result")
        // Only negative results are passed back; any non-negative result becomes 0.
        if (result < 0) {
            return result
        }
        return 0
    }

    private fun getPlayerPosition(): Int {
        var position = 0
        // Any failure reading the position, including an uninitialised veEditor, yields 0.
        try {
            position = veEditor.curPosition
            Logger.instance.debug(TAG, "player curPosition = " + position)
        } catch (e:Exception) {
        }
        return position
    }

    private fun updateVideoSegTimeLine( newTrack: NLETrack, oriSlot: NLETrackSlot,  newSlot: NLETrackSlot, segment: NLESegmentVideo):Int {
        var timelineParam = VEClipTimelineParam();
        timelineParam.trimIn = segment.timeClipStart.toTimeInt();
        timelineParam.trimOut = segment.timeClipEnd.toTimeInt();
        timelineParam.speed = segment.absSpeed;

        // 变速点处理：设置curveSpeedPointX和curveSpeedPointY进行曲线变速处理
        var seqCurveSpeedPoints: VecNLEPointSPtr? = segment.seqCurveSpeedPoints
        // An empty curve list is treated as no curve, so the clip keeps its plain absSpeed.
        if (seqCurveSpeedPoints?.isEmpty() == true) {
            seqCurveSpeedPoints = null
        }

        seqCurveSpeedPoints?.let {
            val curveSpeedPointX = FloatArray(it.size.toInt())
            val curveSpeedPointY = FloatArray(it.size.toInt())

            var i = 0
            it.forEach { point ->
                curveSpeedPointX[i] = point.x
                curveSpeedPointY[i] = point.y
                Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : sequence curve speed (x,y) : (" + point.x +"," +  point.y + ")")
                i++
            }

            Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : sequence curve speed ****************************")


            // 基准速度乘以曲线平均速度
            timelineParam.speed = segment.absSpeed * segment.curveAveSpeed

            // 相对位置关系
            timelineParam.curveSpeedPointX = curveSpeedPointX
            timelineParam.curveSpeedPointY = curveSpeedPointY

            segment.segCurveSpeedPoints.toList().forEach { point -> Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : segment curve speed (x,y) : (" + point.x +"," +  point.y + ")")
            }

            Logger.instance.debug("Yarkey", "updateVideoSegTimeLine : segment curve speed ****************************")
        }


        var result:Int
        if (newTrack.mainTrack) {
            val clipSlotId: String = getSlotNleId(oriSlot)
            val clipIndex: Int = bridge.getVideoClipIndex(clipSlotId) ?: throw IllegalStateException("clip index should not be null ")
            val indexs = intArrayOf(clipIndex)
            val params: Array<VEClipTimelineParam> = arrayOf(timelineParam)
            // Falls back to video track 0 when the bridge has no track index for the slot.
            val videoTrackIndex: Int = bridge.getVideoTrackIndex(clipSlotId) ?: 0

            result = veEditor.updateClipsTimelineParam(0, indexs, params)
            veEditor.setClipReservePitch(0, videoTrackIndex, clipIndex, segment.keepTone);
            if (result == 0) {
                Logger.instance.debug(TAG, "update main video track slot time success ")
            } else {
                Logger.instance.debug(TAG, "update main video track slot time fail (VEEditor.setClipReservePitch), 无法增量")
                // -205 reports that the clip could not be updated in place.
                return -205
            }


        } else {

            val startPosition = newSlot.startTime.toTimeInt()
            // Always updates clip 0 of the sub track and then moves the whole track to the new
            // slot start.
            val indexs = intArrayOf(0)
            val params: Array<VEClipTimelineParam> = arrayOf(timelineParam)
            // Throws if the bridge has no track for this slot.
            val trackIndex: Int = bridge.getVideoTrackIndex(getSlotNleId(oriSlot))!!
            result = veEditor.updateClipsTimelineParam(0, trackIndex, indexs, params)
            veEditor.setExtVideoTrackSeqIn(trackIndex, startPosition);
            if (result == 0) {
                Logger.instance.debug(TAG, "update sub video track slot time success ")
            } else {
                Logger.instance.debug(TAG, "update sub video track slot time fail (VEEditor.updateClipsTimelineParam), 无法增量")
                return -205
            }

        }
        return result
    }

    /**
     * 导出文本模板json文本
     */
    private fun toDependResourceJson(
        segment: NLESegmentTextTemplate
    ): String {
        // Produces {"depend_resource_list":[{"resource_id":…,"path":…}]}. With no fonts the list
        // is [].
        val jsonArray: JSONArray = JSONArray()
        for (res in segment.fonts) {
            val obj: JSONObject = JSONObject()
            obj.put("resource_id", res.resourceId)
            obj.put("path", res.resourceFile)
            jsonArray.put(obj)
        }
        return "{\"depend_resource_list\":$jsonArray}"
    }

}
