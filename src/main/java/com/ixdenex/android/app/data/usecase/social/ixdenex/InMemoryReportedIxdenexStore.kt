/*
 * Keeps blocked ids in memory only: marking adds the id to a set, so repeated marks change
 * nothing, and isBlocked checks membership.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexBlockState

class InMemoryReportedIxdenexStore : IxdenexBlockState {
    private val reportedIxdenexIds = LinkedHashSet<String>()

    override fun isBlocked(ixdenexId: String): Boolean = reportedIxdenexIds.contains(ixdenexId)

    override fun markBlocked(ixdenexId: String) {
        reportedIxdenexIds.add(ixdenexId)
    }
}
