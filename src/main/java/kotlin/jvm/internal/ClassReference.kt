/*
 * Wraps a Java class as a declaration container that is compared by that class alone.
 */
package kotlin.jvm.internal

public class ClassReference(
    override val jClass: Class<*>,
    private val moduleName: String
) : ClassBasedDeclarationContainer {
    /**
     * The moduleName takes no part in equality or hashing.
     */
    override fun equals(other: Any?): Boolean = other is ClassReference && this.jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
