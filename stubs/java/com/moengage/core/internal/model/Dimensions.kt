// Stand-in for MoEngage core SDK's Dimensions (moe-android-sdk is not served): a width and height in pixels.
package com.moengage.core.internal.model

data class Dimensions(val width: Int, val height: Int)
