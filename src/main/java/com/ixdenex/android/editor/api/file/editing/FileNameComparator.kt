/*
 * Orders files by the integer after the first underscore, so "clip_2" precedes "clip_10"; a
 * non-integer suffix makes toInt throw.
 */
package com.ixdenex.android.editor.api.file.editing

import java.io.File

class FileNameComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        val n1 = o1.name
        val seq1 = n1.substring(n1.indexOf("_") + 1).toInt()
        val n2 = o2.name
        val seq2 = n2.substring(n2.indexOf("_") + 1).toInt()
        return seq1.compareTo(seq2)
    }
}
