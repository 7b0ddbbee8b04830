/*
 * Pairs horizontal and vertical text alignments with integer codes 0 through 5.
 */
package com.ixdenex.android.editor.ve.editor.text.data

enum class AlignType(val value: Int) {
    Left(0),
    Center(1),
    Right(2),
    Top(3),
    VCenter(4),
    Bottom(5)
}
