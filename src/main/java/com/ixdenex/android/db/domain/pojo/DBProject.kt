package com.ixdenex.android.db.domain.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The project entity its ObjectBox info (DBProject_) and cursor (DBProjectCursor) describe: the id only.
 */
@Entity
class DBProject {
    @Id
    var id: Long = 0
}
