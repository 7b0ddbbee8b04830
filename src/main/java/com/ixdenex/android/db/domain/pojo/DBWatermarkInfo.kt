/*
 * ObjectBox entity recording whether to hide a username and which username a watermark is
 * associated with, copying both constructor arguments into properties.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBWatermarkInfo(
    shouldHideUsername: Boolean,
    associatedWatermarkUsername: String
) {
    @Id
    var id: Long = 0

    var shouldHideUsername: Boolean = shouldHideUsername

    /**
     * The constructor requires a non-null value, but the property is nullable, so it can later
     * hold null.
     */
    var associatedWatermarkUsername: String? = associatedWatermarkUsername
}
