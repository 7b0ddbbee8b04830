/*
 * ObjectBox entity storing one search history entry as an identifier plus JSON text.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBClipsDiscoverySearchHistory(
    var identifier: String? = null,
    var dataJsonString: String? = null,
) {
    /**
     * Zero marks an unsaved object, and ObjectBox assigns the id on first put.
     */
    @Id
    var id: Long = 0
}
