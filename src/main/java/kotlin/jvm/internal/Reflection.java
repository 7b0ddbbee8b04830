/*
 * Static entry points for Kotlin reflection objects. Each method forwards to the one shared
 * factory picked in the static block, so results differ only by which factory was picked. The
 * typeOf helpers first turn the Java class into a KClass and then ask the factory for a type that
 * is not marked nullable.
 */
package kotlin.jvm.internal;

import java.util.Arrays;
import java.util.Collections;

import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.jvm.internal.ReflectionFactoryImpl;

/**
 * Entry point for reflection objects; uses the full reflection factory when it can be created
 * and the plain one otherwise.
 */
public class Reflection {
    private static final ReflectionFactory factory;
    private static final KClass[] EMPTY_K_CLASS_ARRAY;

    static {
        // Stays null when the cast or the reflective instantiation throws one of the caught
        // exceptions, and null selects the plain factory.
        ReflectionFactory impl = null;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            impl = (ReflectionFactory) ReflectionFactoryImpl.class.newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            // fall back to the plain factory below
        }
        factory = impl == null ? new ReflectionFactory() : impl;
        EMPTY_K_CLASS_ARRAY = new KClass[0];
    }

    public static KFunction function(FunctionReference f) {
        return factory.function(f);
    }

    public static KClass getOrCreateKotlinClass(Class jClass) {
        return factory.getOrCreateKotlinClass(jClass);
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class jClass) {
        // Uses an empty module name; callers that need a specific module use the two-argument
        // overload.
        return factory.getOrCreateKotlinPackage(jClass, "");
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class jClass, String moduleName) {
        return factory.getOrCreateKotlinPackage(jClass, moduleName);
    }

    public static KMutableProperty1 mutableProperty1(MutablePropertyReference1 p) {
        return factory.mutableProperty1(p);
    }

    public static KProperty0 property0(PropertyReference0 p) {
        return factory.property0(p);
    }

    public static KProperty1 property1(PropertyReference1 p) {
        return factory.property1(p);
    }

    public static String renderLambdaToString(FunctionBase f) {
        return factory.renderLambdaToString(f);
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }

    public static KType typeOf(Class jClass) {
        // No type arguments and not marked nullable. For example, typeOf(String.class) gives a
        // non-null String type with no arguments.
        return factory.typeOf(getOrCreateKotlinClass(jClass), Collections.emptyList(), false);
    }

    public static KType typeOf(Class jClass, KTypeProjection arg1, KTypeProjection arg2) {
        // The projections become the type's arguments in order, arg1 then arg2, and the result is
        // never marked nullable.
        return factory.typeOf(getOrCreateKotlinClass(jClass), Arrays.asList(arg1, arg2), false);
    }
}
