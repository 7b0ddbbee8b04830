/*
 * Adds KClass reflection helpers that cast to kotlin-reflect's internal implementation classes and
 * call their members directly. The casts are plain `as` casts, so a KClass or callable not backed
 * by those classes throws ClassCastException.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.impl.descriptors.j_2

// Non-extension properties among the non-static members of the class
fun <T : Any> KClass<T>.memberProperties() : Collection<KProperty1<T, *>> {
    return (this as KClassImpl<T>).Y().invoke().g().filter { (it as KCallableImpl<*>).isNotExtension() && it is KProperty1<*, *> } as Collection<KProperty1<T, *>>
}

// First constructor whose descriptor is marked as primary, or null
fun <T : Any> KClass<T>.primaryConstructor() : KFunction<T>? {
    return (this as KClassImpl<T>).X().find {
        ((it as KFunctionImpl).F() as j_2).k0()
    }
}

private fun KCallableImpl<*>.isExtension() : Boolean {
    val descriptor = this.F()
    // A callable counts as an extension whenever its descriptor gives a non-null W().
    return descriptor.W() != null
}

private fun KCallableImpl<*>.isNotExtension() : Boolean {
    return !this.isExtension()
}
