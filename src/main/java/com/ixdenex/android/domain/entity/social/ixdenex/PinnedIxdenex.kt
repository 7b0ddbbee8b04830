/*
 * Serializable pin entry that sorts by its order field; id defaults to null and order to -1.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

import java.io.Serializable

data class PinnedIxdenex(val id: String? = null, val order: Int = -1) : Serializable, Comparable<PinnedIxdenex> {
    override fun compareTo(other: PinnedIxdenex): Int {
        // Order 2 against 5 gives -3, so pins sort in ascending order.
        return this.order - other.order
    }
}
