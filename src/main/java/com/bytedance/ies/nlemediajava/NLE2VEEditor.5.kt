package com.bytedance.ies.nlemediajava

import android.util.Log
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentEffect
import com.bytedance.ies.nle.editor_jni.NLESegmentFilter
import com.bytedance.ies.nle.editor_jni.NLESegmentImageSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframeInfo
import com.bytedance.ies.nlemediajava.keyframe.bean.KeyframePropertiesFormatter
import com.google.gson.Gson
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEAmazingFilterParam
import com.ss.android.vesdk.filterparam.VEAudioVolumeFilterParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import timeutil.TimeUtil

class NLE2VEEditor {
  lateinit var veEditor: VEEditor

  private lateinit var scene: Scene

  private var initialized: Boolean = false

  private val bridge = FilterIndexMapper()

  private val keyframeInfos: MutableMap<Int, KeyframeInfo> = mutableMapOf()

  private var bExportComplete: Boolean = false

  private val gson = Gson()

  private fun addOrUpdateImageSticker(
      slot: NLETrackSlot,
      oriSlot: NLETrackSlot?,
      sticker: NLESegmentImageSticker
  ) {
    val resourceFile = sticker.imageFile.resourceFile ?: return
    var stickerIndex = bridge.getStickerIndex(getSlotNleId(slot)) ?: -1
    if (stickerIndex < 0) {
      // The positioned sticker call needs both relative sizes and at least one transform
      // coordinate. Otherwise the sticker is added with no options and placed later by
      // updateStickerSlot.
      stickerIndex = if (slot.hasRelativeWidth() && slot.hasRelativeHeight()
          && (slot.hasTransformX() || slot.hasTransformY())) {
        veEditor.addImageSticker(resourceFile, slot.transformX, slot.transformY,
            slot.relativeWidth, slot.relativeHeight)
      } else {
        veEditor.addInfoSticker(resourceFile, null)
      }
    }
    // A negative index from VE is only logged. The animation and slot updates below still run with
    // that index.
    if (stickerIndex < 0) {
      Logger.error(NLEPlaybackException("addOrUpdateImageSticker error from ve : $stickerIndex"))
    }
    val oriSticker = NLESegmentSticker.dynamicCast(oriSlot?.mainSegment)
    if (sticker.animation != null) {
      if (sticker.animation.inAnim != null || sticker.animation.outAnim != null) {
        applyStickerAnimation(sticker, stickerIndex)
      } else if (oriSticker != null && oriSticker.animation != null) {
        // the new segment has no animation left, so the previous one is cleared
        val oriIndex = oriSlot?.let { bridge.getStickerIndex(getSlotNleId(it)) } ?: -1
        clearStickerAnimation(oriSticker, oriIndex)
      }
    }
    updateStickerSlot(stickerIndex, slot, oriSlot, sticker)
  }

  /**
   * Returns 200 when the segment type is handled and -204 for an unknown type. Filter slots pass
   * through removeFilterSlot's own result.
   */
  private fun incrementSlotDelete(slot: NLETrackSlot, oriTrack: NLETrack): Int {
    if (NLESegmentVideo.dynamicCast(slot.mainSegment) != null) {
      if (oriTrack.mainTrack) {
        val clipIndex = bridge.getClipIndex(getSlotNleId(slot))
            ?: throw IllegalStateException("clip index should not be null ")
        Logger.debug("NLE2VEEditor", "incrementSlotDelete: deleteClip(0,$clipIndex) in main track")
        val deleteClip = veEditor.deleteClip(0, clipIndex)
        if (deleteClip < 0) {
          Logger.debug("NLE2VEEditor", "incrementSlotDelete: deleteClip(0,$clipIndex) error: $deleteClip")
        }
        // filters attached to this clip, except the canvas ones
        val filterKeyPrefix = bridge.buildFilterKey(0, "", 0, null)
        val clipFilters = bridge.filterIndices().filter { (key, _) ->
          key.contains(filterKeyPrefix)
              && !key.contains("canvas blend")
              && !key.contains("video_canvas")
              && key.contains("_${slot.uuid}_clip_")
        }
        val filterIndices = clipFilters.values.toIntArray()
        Logger.debug("NLE2VEEditor",
            "incrementSlotDelete: deleteFilters: ${filterIndices.joinToString()}")
        val deleteFilters = veEditor.deleteFilters(filterIndices)
        if (deleteFilters < 0) {
          Logger.debug("NLE2VEEditor",
              "incrementSlotDelete: deleteFilters(${filterIndices.joinToString()}} error: $deleteFilters")
        }
        // The mapper is told only after VE has deleted the clip and its filters.
        bridge.onClipDeleted(clipIndex)
        // clipFilters is a separate map built by filter(), so removing keys from the live map
        // while iterating it is allowed.
        clipFilters.forEach { (key, _) ->
          bridge.filterIndices().remove(key)
        }
        bridge.setClipIndex(getSlotNleId(slot), null)
        return 200
      }
      removeSubTrackVideo(slot)
      return 200
    }
    if (NLESegmentAudio.dynamicCast(slot.mainSegment) != null) {
      val audioTrackIndex = bridge.getAudioTrackIndex(getSlotNleId(slot))
      if (audioTrackIndex != null) {
        // The mapping is cleared before VE deletes the track. If no audio track index is mapped,
        // nothing is deleted but 200 is still returned.
        bridge.setAudioTrackIndex(getSlotNleId(slot), null)
        bridge.onTrackDeleted(1, audioTrackIndex)
        veEditor.deleteAudioTrack(audioTrackIndex)
      }
      return 200
    }
    if (NLESegmentSticker.dynamicCast(slot.mainSegment) != null) {
      val stickerIndex = bridge.getStickerIndex(getSlotNleId(slot)) ?: 0
      veEditor.removeInfoSticker(stickerIndex)
      bridge.setStickerIndex(getSlotNleId(slot), null)
      return 200
    }
    val effect = NLESegmentEffect.dynamicCast(slot.mainSegment)
    if (effect != null) {
      removeEffectSlot(slot, effect)
      return 200
    }
    val filter = NLESegmentFilter.dynamicCast(slot.mainSegment)
    if (filter != null) {
      return removeFilterSlot(filter, slot)
    }
    if (NLESegmentTextTemplate.dynamicCast(slot.mainSegment) != null) {
      removeTextTemplate(slot)
      return 200
    }
    return -204
  }

  private fun addOrUpdateKeyframeSlot(track: NLETrack, keyframe: NLETrackSlot, slot: NLETrackSlot) {
    // An unmapped slot gives -1 for both clip and track index. Those values are passed on to VE as
    // they are.
    val clipIndex = bridge.getClipIndex(getSlotNleId(slot)) ?: -1
    val trackIndex = bridge.getTrackIndex(getSlotNleId(slot)) ?: -1
    // keyframe start time is relative to its slot
    val time = TimeUtil.toEditorTime(keyframe.startTime + slot.startTime)
    val video = NLESegmentVideo.dynamicCast(keyframe.mainSegment)
    if (video != null) {
      val canvasParams = KeyframePropertiesFormatter.format(video, keyframe, "canvas blend", gson, null)
      val canvasFilterIndex = bridge.addOrUpdateFilter(0, "canvas blend", trackIndex, VECanvasFilterParam())
      veEditor.setKeyFrameParam(canvasFilterIndex, clipIndex, time, canvasParams)
      // keyframeInfos is keyed by the VE filter or sticker index. A later keyframe on the same
      // index overwrites the entry.
      keyframeInfos[canvasFilterIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "canvas blend")
      val volumeParams = KeyframePropertiesFormatter.format(video, keyframe, "audio volume filter", gson, null)
      val volumeFilterIndex =
          bridge.addOrUpdateFilter(0, "video_volume", trackIndex, VEAudioVolumeFilterParam())
      veEditor.setKeyFrameParam(volumeFilterIndex, clipIndex, time, volumeParams)
      keyframeInfos[volumeFilterIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "video_volume")
    } else {
      val audio = NLESegmentAudio.dynamicCast(keyframe.mainSegment)
      if (audio != null) {
        val volumeParams = KeyframePropertiesFormatter.format(audio, keyframe, "audio volume filter", gson, null)
        // If either audio index is unmapped, the method returns here and skips the mask, sticker
        // and filter handling below.
        val audioClipIndex = bridge.getAudioClipIndex(getSlotNleId(slot)) ?: return
        val audioTrackIndex = bridge.getAudioTrackIndex(getSlotNleId(slot)) ?: return
        val volumeFilterIndex =
            bridge.addOrUpdateFilter(1, "audio volume filter", audioTrackIndex, VEAudioVolumeFilterParam())
        veEditor.setKeyFrameParam(volumeFilterIndex, audioClipIndex, time, volumeParams)
        keyframeInfos[volumeFilterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "audio volume filter")
      }
    }
    // Only the first mask of a keyframe is applied.
    val mask = keyframe.masks.firstOrNull()
    if (mask != null) {
      val maskSegment = mask.segment
      if (maskSegment != null) {
        val maskParams = KeyframePropertiesFormatter.format(maskSegment, keyframe, "mask_filter", gson, null)
        val resourceFile = maskSegment.effectSDKMask.resourceFile
        if (resourceFile != null) {
          val param = createMaskFilterParam(mask, resourceFile, maskSegment.toEffectJson())
          val maskFilterIndex = bridge.addOrUpdateFilter(0, "mask_filter", trackIndex, param)
          veEditor.setKeyFrameParam(maskFilterIndex, clipIndex, time, maskParams)
          keyframeInfos[maskFilterIndex] =
              KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "mask_filter")
        }
      }
    }
    val textSticker = NLESegmentTextSticker.dynamicCast(keyframe.mainSegment)
    if (textSticker != null) {
      val stickerParams = KeyframePropertiesFormatter.format(textSticker, keyframe, "sticker_text", gson, null)
      val stickerIndex = bridge.getStickerIndex(getSlotNleId(slot)) ?: -1
      // Sticker keyframes are not bound to a clip, so the clip index is -1.
      veEditor.setKeyFrameParam(stickerIndex, -1, time, stickerParams)
      keyframeInfos[stickerIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "text_sticker")
      // Returning here keeps the generic sticker path below from handling text stickers.
      return
    }
    // Text templates share the plain sticker path and are recorded as "info_sticker".
    val stickerSegment: NLESegment? = NLESegmentSticker.dynamicCast(keyframe.mainSegment)
        ?: NLESegmentTextTemplate.dynamicCast(keyframe.mainSegment)
    if (stickerSegment != null) {
      val stickerParams = KeyframePropertiesFormatter.format(stickerSegment, keyframe, "sticker_text", gson, null)
      val stickerIndex = bridge.getStickerIndex(getSlotNleId(slot)) ?: -1
      veEditor.setKeyFrameParam(stickerIndex, -1, time, stickerParams)
      keyframeInfos[stickerIndex] =
          KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), "info_sticker")
    }
    // Filter slots get one global filter per entry, keyed by slot uuid and filter name, with track
    // and clip index -1.
    if (NLESegmentFilter.dynamicCast(keyframe.mainSegment) != null) {
      // filter slot: the filters are global, not bound to a clip
      for (filter in keyframe.filters) {
        val filterSegment = filter.segment
        val filterParams = KeyframePropertiesFormatter.format(filterSegment, keyframe, "filter", gson, null)
        // A filter without a resource file ends the whole method, so later filters in the list are
        // not applied.
        val resourceFile = filterSegment.effectSDKFilter.resourceFile ?: return
        val filterIndex = bridge.addOrUpdateFilter(
            0, "_${slot.uuid}_filter_${filterSegment.filterName}", -1,
            createFilterParam(resourceFile, filterSegment)
        )
        Log.d("NLE2VEEditor", "addOrUpdateKeyframeSlot:  $filterParams")
        veEditor.setKeyFrameParam(filterIndex, -1, time, filterParams)
        keyframeInfos[filterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), filterSegment.filterName)
      }
    } else {
      // clip filters: bound to the slot's clip on its track
      for (filter in keyframe.filters) {
        val filterSegment = filter.segment
        val filterParams = KeyframePropertiesFormatter.format(filterSegment, keyframe, "filter", gson, null)
        val resourceFile = filterSegment.effectSDKFilter.resourceFile ?: return
        // The "_<uuid>_clip_" tag lets incrementSlotDelete find and delete these filters with the
        // clip.
        val filterName = "_${slot.uuid}_clip_${filterSegment.filterName}"
        val param = VEAmazingFilterParam()
        setupFilterParam(param, resourceFile, filterSegment.intensity)
        val filterIndex = bridge.addOrUpdateFilter(0, filterName, trackIndex, param)
        veEditor.setKeyFrameParam(filterIndex, clipIndex, time, filterParams)
        keyframeInfos[filterIndex] =
            KeyframeInfo(getSlotNleId(slot), getTrackNleId(track), filterSegment.filterName)
      }
    }
  }

}
