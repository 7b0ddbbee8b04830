/*
 * Holds a text template's placement, timing and text entries, with defaults for each. Its helpers
 * map bounding boxes from a space where each axis runs from -1 to 1, y pointing up, into 0..1
 * coordinates with y pointing down, using 0.5 + x/2 and 0.5 - y/2.
 */
package com.bytedance.ies.nlemediajava

import android.annotation.SuppressLint
import android.graphics.RectF
import android.util.SizeF

data class TextTemplate(
    val position : List<Float> = listOf(0.0f, 0.0f),
    val rotation : Double = 0.0,
    val scale : List<Double> = listOf(0.0, 0.0),
    val order_in_layer : Int = 0,
    val start_time : Float = 0.0f,
    val duration : Double = 0.0,
    val bounding_box: List<Double> = listOf(0.0, 0.0, 0.0, 0.0),
    val text_list: List<TextContent> = listOf(TextContent(), TextContent())
) {

    /**
     * android.util.SizeF exists only from API 21.
     */
    @SuppressLint("NewApi")
    fun boundingBox(): SizeF? {
        return if (bounding_box.size != 4) {
            null
        } else {
            // The width works out to (b2 - b0)/2 and the height to (b3 - b1)/2. For example,
            // [-0.5, -0.5, 0.5, 0.5] gives SizeF(0.5, 0.5).
            SizeF((0.5f + bounding_box[2].toFloat() / 2f) - (0.5f + bounding_box[0].toFloat() / 2f),
                (0.5f - bounding_box[1].toFloat() / 2f) - (0.5f - bounding_box[3].toFloat() / 2f))
        }
    }

    fun textContent(index: Int): String {
        // Accepts 0 through text_list.size inclusive, then returns the first entry whose own index
        // field matches, wherever it sits in the list. Otherwise it returns an empty string.
        if (index >= 0 && index <= text_list.size) {
            text_list.forEach {
                if (it.index == index) {
                    return it.value
                }
            }
        }

        return ""
    }

    fun textsBounds(): List<RectF> {
        val list = mutableListOf<RectF>()
        text_list.forEach {
            // Entries without exactly four values are skipped, so the result can be shorter than
            // text_list.
            val rectf = if (it.bounding_box.size != 4) {
                null
            } else {
                // The order is left, top, right, bottom. The top comes from bounding_box[3]
                // because y flips; [-1, -1, 1, 1] gives (0, 0, 1, 1).
                RectF(
                    0.5f + (it.bounding_box[0].toFloat() / 2f),
                    0.5f - (it.bounding_box[3].toFloat() / 2f),
                    0.5f + (it.bounding_box[2].toFloat() / 2f),
                    0.5f - (it.bounding_box[1].toFloat() / 2f)
                )
            }

            if (rectf != null) {
                list.add(rectf)
            }
        }
        return list
    }
}
