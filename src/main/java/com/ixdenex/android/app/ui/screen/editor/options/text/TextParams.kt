/*
 * Text with an optional font family, written to JSON through Moshi and passed as a Parcelable.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class TextParams(
    val text: String,
    val fontFamily: String?,
) : Parcelable
