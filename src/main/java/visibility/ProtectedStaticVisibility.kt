/*
 * Protected static visibility, flagged as public API; it overrides only the display name and
 * normalize, so comparison comes from the base class.
 */
package visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

object ProtectedStaticVisibility : Visibility("protected_static", true) {
    override val internalDisplayName: String
        get() = "protected/*protected static*/"

    override fun normalize(): Visibility = Visibilities.g
}
