package app.reflect

import cr.c_2
import cr.g_2
import cr.l_2
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.impl.descriptors.j_2

// Non-extension properties among the non-static members of the class
fun <T : Any> c_2<T>.memberProperties() : Collection<l_2<T, *>> {
    // Unchecked casts throw ClassCastException when the receiver is not a KClassImpl.
    return (this as KClassImpl<T>).Y().invoke().g().filter { (it as KCallableImpl<*>).isNotExtension() && it is l_2<*, *> } as Collection<l_2<T, *>>
}

// First constructor whose descriptor is marked as primary, or null
fun <T : Any> c_2<T>.primaryConstructor() : g_2<T>? {
    return (this as KClassImpl<T>).X().find {
        ((it as KFunctionImpl).F() as j_2).k0()
    }
}

/**
 * The extension check rests only on whether the descriptor's W() is non-null.
 */
private fun KCallableImpl<*>.isExtension() : Boolean {
    val descriptor = this.F()
    return descriptor.W() != null
}

private fun KCallableImpl<*>.isNotExtension() : Boolean {
    return !this.isExtension()
}
