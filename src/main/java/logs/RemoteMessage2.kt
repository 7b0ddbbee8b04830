/*
 * Message text together with an error string that may be null.
 */
package logs

class RemoteMessage2(
    val message: String,
    val errorString: String?
)
