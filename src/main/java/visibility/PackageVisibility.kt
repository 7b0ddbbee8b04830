/*
 * Visibility for Java package-private members; it is constructed with isPublicAPI false and
 * normalizes to Visibilities.g.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

// Package-private (Java)
object PackageVisibility : Visibility("package", false) {
    override val internalDisplayName: String
        get() = "public/*package*/"

    override fun normalize(): Visibility = Visibilities.g

    /**
     * Returns 0 only for this same object, 1 when the other visibility is private, and -1
     * otherwise, so it never returns null.
     */
    override fun compareTo(visibility: Visibility): Int? =
        when {
            this === visibility -> 0
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
}
