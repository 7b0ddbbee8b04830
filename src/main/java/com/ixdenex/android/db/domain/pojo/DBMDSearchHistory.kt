/*
 * ObjectBox entity storing one search history entry as an identifier plus JSON text.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBMDSearchHistory(
        var identifier: String? = null,
        var dataJsonString: String? = null,
) {
    @Id
    var id: Long = 0
}
