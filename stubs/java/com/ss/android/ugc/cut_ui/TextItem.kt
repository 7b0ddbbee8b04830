// Stand-in for the ByteDance cutsame UI items (com.ss.android.ugc.cut_ui.TextItem): not served by any registry; keeps the data the app gives it.
package com.ss.android.ugc.cut_ui

/** One text of a template: its material id, times (ms), rotation, whether the user may edit it, and its text. */
class TextItem(
    var duration: Long = 0,
    var mutable: Boolean = false,
    var materialId: String = "",
    var rotation: Double = 0.0,
    var targetStartTime: Long = 0,
    var text: String = "",
)
