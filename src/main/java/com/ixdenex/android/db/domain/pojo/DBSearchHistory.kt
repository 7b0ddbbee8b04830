/*
 * ObjectBox entity for a search history entry; type defaults to -1 and searchTerm to empty when
 * not given.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBSearchHistory(
        var type: Int = -1,
        var searchTerm: String = "",
        var identifier: String? = null,
        var dataJsonString: String? = null,
) {
    @Id
    var id: Long = 0
}
