package session

import java.util.UUID

/**
 * Id that ties together the export analytics events of this app run.
 */
object ExportSession {
    private val id: String = UUID.randomUUID().toString()

    fun currentId(): String = id
}
