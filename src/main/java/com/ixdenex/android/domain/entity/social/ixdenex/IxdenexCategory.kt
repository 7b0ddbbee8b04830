/*
 * Serializable category value whose order defaults to -1.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class IxdenexCategory(val slug: String? = null, val name: String? = null, val order: Int = -1, val image: String? = null) : Serializable {

    companion object {
        fun isOthers(slug: String?): Boolean {
            // A null slug yields false; any slug containing "others" yields true.
            return slug?.contains("others") == true
        }
    }
}
