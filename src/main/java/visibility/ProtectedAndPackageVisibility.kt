package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

/**
 * Protected-and-package visibility, constructed with isPublicAPI true.
 */
object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override val internalDisplayName: String
        get() = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.g

    /**
     * The equality check runs first, so this object always compares as 0. A null result marks
     * Visibilities.b as incomparable. Otherwise the result is 1 against private visibilities and
     * -1 against the rest.
     */
    override fun compareTo(visibility: Visibility): Int? =
        when {
            this == visibility -> 0
            visibility === Visibilities.b -> null
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
}
