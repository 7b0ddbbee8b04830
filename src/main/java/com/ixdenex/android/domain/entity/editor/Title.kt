/*
 * Serializable title settings with optional text and font, white text color and centered alignment
 * by default.
 */
package com.ixdenex.android.domain.entity.editor

import android.graphics.Color
import java.io.Serializable

data class Title(
    val text: String? = null,
    val textColor: Int = Color.WHITE,
    val textFont: String? = null,
    val textAlignment: Alignment? = Alignment.CENTER
) : Serializable
