package kotlin.jvm.internal

import reflect.DeclarationContainer

/**
 * A declaration container backed by a Java class.
 */
public interface ClassBasedDeclarationContainer : DeclarationContainer{
    /**
     * The Java class whose declarations this container exposes.
     */
    public val jClass: Class<*>
}
