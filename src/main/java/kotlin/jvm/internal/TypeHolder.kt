package kotlin.jvm.internal

import java.lang.reflect.Type
import reflect.Typed

/**
 * Holds the Java type of this type.
 */
public interface TypeHolder : Typed {
    /**
     * May be a plain Class or a generic type such as a parameterized one.
     */
    public val javaType: Type
}
