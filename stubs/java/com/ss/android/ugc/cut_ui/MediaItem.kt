// Stand-in for the ByteDance cutsame UI items (com.ss.android.ugc.cut_ui.MediaItem): not served by any registry; keeps the data the app gives it.
package com.ss.android.ugc.cut_ui

/**
 * One media slot of a template: its material id, the file filling it (source, from sourceStartTime), where it
 * starts in the template (targetStartTime), its lengths (ms), size, crop and how it is fitted (alignMode).
 */
class MediaItem(
    var materialId: String = "",
    var targetStartTime: Long = 0,
    var isMutable: Boolean = false,
    var alignMode: String = "",
    var isSubVideo: Boolean = false,
    var isReverse: Boolean = false,
    var cartoonType: Int = 0,
    var gamePlayAlgorithm: String = "",
    var width: Int = 0,
    var height: Int = 0,
    var duration: Long = 0,
    var oriDuration: Long = 0,
    var source: String = "",
    var sourceStartTime: Long = 0,
    var cropScale: Float = 1f,
    var crop: ItemCrop = ItemCrop(),
    var type: String = "",
)
