/*
 * Attaches suppressed exceptions through a Throwable method found by reflection and supplies a
 * Random; both members are open so subclasses can replace them.
 */
package app.error

import app.random.PlatformRandom
import java.lang.reflect.Method
import kotlin.random.Random

internal open class SuppressionHelper {

    /**
     * Returns a new PlatformRandom on every call.
     */
    open fun getRandom(): Random = PlatformRandom()

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, ?. skips the invoke and nothing is attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    // Looked up reflectively so this also runs where Throwable lacks these methods.
    private object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            // Runs once, on first access to this object, and scans public methods only.
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.find {
                // Only a method with exactly one Throwable parameter matches.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = throwableMethods.find { it.name == "getSuppressed" }
        }
    }
}
