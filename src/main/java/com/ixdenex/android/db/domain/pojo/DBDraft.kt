/*
 * ObjectBox entity pairing a data id with its JSON text.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class DBDraft(
    var dataId: String = "",
    var dataJson: String = "",
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    @Id
    var id: Long = 0
}
