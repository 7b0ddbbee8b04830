/*
 * ObjectBox entity holding a watermark's name, URL, feature type and group.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class DBWatermark(
    var watermarkName: String?,
    var watermarkUrl: String?,
    var watermarkFeatureType: String?,
    var watermarkGroup: String?,
) {
    /**
     * Declared outside the constructor, so data-class equals, hashCode and copy ignore it.
     */
    @Id
    var id: Long = 0
}
