/*
 * Names the two alignment modes, each paired with its string value.
 */
package com.ixdenex.android.template.domain.data

enum class AlignMode(val value: String) {
    AlignCanvas("align_canvas"),
    AlignVideo("align_video")
}
