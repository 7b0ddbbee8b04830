/*
 * ObjectBox entity holding an unseen count and the next and previous page URLs; @JvmOverloads
 * gives Java callers constructors with defaulted trailing parameters.
 */
package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class DBNotificationInfo @JvmOverloads constructor(

    @Id
    var id: Long = 0,

    var unseenCount: Int = 0,

    var nextPageUrl: String? = null,

    var previousPageUrl: String? = null
)
