package com.bytedance.ies.talnenor.util

/** A width and height in pixels; (-1, -1) stands for an unknown size. */
data class Size(val width: Int, val height: Int)
