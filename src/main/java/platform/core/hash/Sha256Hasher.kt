/*
 * Feeds byte ranges into one MessageDigest and returns its result.
 */
package platform.core.hash

import hashing.Hasher
import java.security.MessageDigest

/** SHA-256 (32-byte digest). */
class Sha256Hasher : Hasher {
    private val digest = MessageDigest.getInstance("SHA-256")

    override fun update(bytes: ByteArray, offset: Int, length: Int) {
        digest.update(bytes, offset, length)
    }

    /**
     * MessageDigest.digest() also resets the state, so the same instance can then hash a new
     * input.
     */
    override fun digest(): ByteArray = digest.digest()
}
