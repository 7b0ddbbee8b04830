package campaign.sync

/**
 * Model class to store an error.
 *
 * @param code Error Code
 * @param message Error Message
 * @param hasParsingException Has exception error parsing
 */
class SyncError(
    val code: Int,
    val message: String,
    val hasParsingException: Boolean
)
