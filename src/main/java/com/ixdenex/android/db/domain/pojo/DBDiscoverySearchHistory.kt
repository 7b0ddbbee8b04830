/*
 * ObjectBox entity storing a search history entry's type, identifier and JSON text.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBDiscoverySearchHistory(
    var type: String? = null,
    var identifier: String? = null,
    var dataJsonString: String? = null,
) {
    @Id
    var id: Long = 0
}
