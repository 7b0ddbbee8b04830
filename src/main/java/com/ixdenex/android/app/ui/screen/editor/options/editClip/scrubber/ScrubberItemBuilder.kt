/*
 * Flattens clips, each a list of TimelineFrame, into one Data item per frame plus a Padding item
 * after each clip. Shared running counters give consecutive DurationRanges, and the list is
 * reversed before it is returned.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import ranges.DurationRange

object ScrubberItemBuilder {

    fun buildItems(
        content: List<List<TimelineFrame>>,
        maxFrameWidth: Float,
        maxPaddingWidth: Float,
    ): List<ScrubberItem> {
        var startRange = 0
        var endRange = 0

        var clipIndex = 0

        return content
            .fold(mutableListOf<ScrubberItem>()) { acc, clipSegments ->

                acc.addAll(
                    clipSegments.map { clipSegment ->

                        val frameDuration =
                            clipSegment.endTime - clipSegment.startTime

                        // Ranges accumulate across clips. For example, frames 0–500 then 500–1200
                        // give (0,500) and (501,1201), leaving startRange at 1202.
                        endRange = (frameDuration + startRange).toInt()

                        ScrubberItem.Data(
                            maxWidth = maxFrameWidth,
                            durationRange = DurationRange(startRange, endRange),
                            data = clipSegment,
                            indexInBundle = clipIndex
                        ).also {
                            startRange = endRange + 1
                        }
                    } + ScrubberItem.Padding(
                        id = "padding::${clipIndex}",
                        maxWidth = maxPaddingWidth,
                        durationRange = DurationRange(startRange, endRange)
                    )
                )

                clipIndex++

                return@fold acc
            }
            .apply {
                // This return exits buildItems with an empty list unchanged. Otherwise the list is
                // reversed in place, so the first clip's first frame ends up last.
                if (isNotEmpty().not()) return this

                reverse()
            }
    }
}
