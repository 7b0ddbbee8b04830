/*
 * Computes the list indexes where ads go, with ads counted in the indexes. buildAdPositions lays
 * out the first page from fixed starting slots. It then repeats every subsequentOffset content
 * items. nextAdPositions carries the same spacing into a newly appended page, starting from the
 * last recorded ad.
 */
package com.ixdenex.android.component.ads

fun buildAdPositions(contentSize: Int, initialIndex: List<Int>, subsequentOffset: Int): List<Int> {
    val positions = mutableListOf<Int>()
    initialIndex.forEachIndexed { index, value ->
        if (value - index <= contentSize) {
            positions.add(value)
            println(positions.toString())
        }
    }
    if (contentSize > 0) {
        if (positions.isNotEmpty()) {
            if (subsequentOffset > 0) {
                // This is the content left after the last ad. For contentSize 10, initialIndex [2]
                // and subsequentOffset 3, it starts at 8, and the loop adds 6 and then 10.
                var remaining = contentSize - (positions.last() + 1 - positions.size)
                while (remaining >= subsequentOffset) {
                    positions.add(positions.last() + subsequentOffset + 1)
                    remaining -= subsequentOffset
                }
            }
        } else if (subsequentOffset > 0 && subsequentOffset <= contentSize) {
            positions.add(subsequentOffset)
            var remaining = contentSize - subsequentOffset
            while (remaining >= subsequentOffset) {
                remaining -= subsequentOffset
                positions.add(positions.last() + subsequentOffset + 1)
            }
        }
    }
    return positions
}

fun nextAdPositions(displayedContentSize: Int, newPageContentSize: Int, lastRecordedAdIndex: Int, subsequentOffset: Int): List<Int> {
    val positions = mutableListOf<Int>()
    if (subsequentOffset > 0) {
        var nextRecordedAdIndex = lastRecordedAdIndex
        // The index steps forward by offset + 1 while the next slot still lies inside the
        // displayed list.
        while (nextRecordedAdIndex + subsequentOffset + 1 <= displayedContentSize - 1) {
            nextRecordedAdIndex += subsequentOffset + 1
        }
        // For displayed 10, new 10, last 6 and offset 3, this adds 10, then 14, 18 and 22.
        if (nextRecordedAdIndex + 1 + subsequentOffset <= displayedContentSize + newPageContentSize) {
            positions.add(nextRecordedAdIndex + 1 + subsequentOffset)
            var remaining = newPageContentSize - (nextRecordedAdIndex + 1 + subsequentOffset - displayedContentSize)
            while (remaining >= subsequentOffset) {
                remaining -= subsequentOffset
                positions.add(positions.last() + subsequentOffset + 1)
            }
        }
    }
    return positions
}
