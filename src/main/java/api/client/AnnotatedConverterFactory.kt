package api.client

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Hands a body to the converter factory registered for an annotation the method (or, for request
 * bodies, the parameter) carries. With no registered annotation present it declines, so Retrofit
 * goes on to the next factory.
 */
class AnnotatedConverterFactory(
    private val factories: Map<Class<out Annotation>, Converter.Factory>
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val factory = factoryFor(annotations) ?: return null
        return factory.responseBodyConverter(type, annotations, retrofit)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val factory = factoryFor(parameterAnnotations) ?: factoryFor(methodAnnotations) ?: return null
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    private fun factoryFor(annotations: Array<out Annotation>): Converter.Factory? {
        for (annotation in annotations) {
            factories[annotation.annotationClass.java]?.let { return it }
        }
        return null
    }
}
