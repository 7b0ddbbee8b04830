/*
 * Plain reflection factory. Class and package lookups build a new reference object on each call,
 * types become TypeReference values, lambdas are rendered from their first generic interface, and
 * function and property references pass through unchanged.
 */
package kotlin.jvm.internal;

import java.util.List;

import kotlin.reflect.KClass;
import kotlin.reflect.KClassifier;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KFunction;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;

public class ReflectionFactory {
    public KClass getOrCreateKotlinClass(Class jClass) {
        return new ClassReference(jClass);
    }

    public KDeclarationContainer getOrCreateKotlinPackage(Class jClass, String moduleName) {
        return new PackageReference(jClass, moduleName);
    }

    public String renderLambdaToString(FunctionBase f) {
        // Requires the lambda class to implement at least one interface; otherwise indexing the
        // empty array throws. A non-generic first interface renders as its Class toString and is
        // returned unchanged.
        String javaFunctionType = f.getClass().getGenericInterfaces()[0].toString();
        if (javaFunctionType.startsWith("kotlin.jvm.functions.")) {
            // For example, kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit> becomes
            // Function1<java.lang.String, kotlin.Unit>.
            String afterDeprecated = javaFunctionType.substring("kotlin.jvm.functions.".length());
            return afterDeprecated;
        }

        return javaFunctionType;
    }

    public String renderLambdaToString(Lambda lambda) {
        return renderLambdaToString((FunctionBase) lambda);
    }

    public KType typeOf(KClassifier klass,
                        List<KTypeProjection> arguments,
                        boolean isMarkedNullable) {
        return new TypeReference(klass, arguments, isMarkedNullable);
    }

    /**
     * Returns the reference itself.
     */
    @SuppressWarnings("unused")
    public KFunction function(FunctionReference f) {
        // This compiles only because the reference type already is a KFunction, so no wrapper is
        // made.
        return f;
    }

    /**
     * Returns the reference itself.
     */
    public KMutableProperty1 mutableProperty1(MutablePropertyReference1 p) {
        return p;
    }

    /**
     * Returns the reference itself.
     */
    public KProperty0 property0(PropertyReference0 p) {
        return p;
    }

    /**
     * Returns the reference itself.
     */
    public KProperty1 property1(PropertyReference1 p) {
        return p;
    }
}
