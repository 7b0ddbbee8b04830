/*
 * create wraps a java.lang.reflect.Proxy around the given interface. Its handler answers the
 * Object methods itself and returns defaultValue of the return type for every other call.
 */
package com.ixdenex.android.dvpc.core.util;

import java.lang.reflect.Proxy;

/**
 * Builds a do-nothing implementation of a view interface, so a presenter can call its view while
 * none is attached: every call returns null, false or zero.
 */
public final class StubFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private StubFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> viewClass) {
        return (T) Proxy.newProxyInstance(
                viewClass.getClassLoader(),
                new Class<?>[]{viewClass},
                (proxy, method, args) -> {
                    // A proxy sends equals, hashCode and toString through this handler too. equals
                    // is by identity, so a stub equals only itself.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "toString":
                                return "Stub(" + viewClass.getName() + ")";
                            default:
                                return null;
                        }
                    }
                    // Calls on the interface itself land here; the stub does nothing and returns a
                    // default.
                    return defaultValue(method.getReturnType());
                });
    }

    private static Object defaultValue(Class<?> type) {
        // Void and reference returns take null. Primitive returns need a boxed zero, because a
        // proxy that returns null for a primitive type throws NullPointerException on unboxing.
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        // The only primitive type left at this point is double.
        return 0d;
    }
}
