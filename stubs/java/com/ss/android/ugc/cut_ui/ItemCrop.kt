// Stand-in for the ByteDance cutsame UI items (com.ss.android.ugc.cut_ui.ItemCrop): not served by any registry; keeps the data the app gives it.
package com.ss.android.ugc.cut_ui

/** A media slot's crop: its upper-left and lower-right corners as fractions of the source frame. */
class ItemCrop(
    var upperLeftX: Float = 0f,
    var upperLeftY: Float = 0f,
    var lowerRightX: Float = 1f,
    var lowerRightY: Float = 1f,
)
