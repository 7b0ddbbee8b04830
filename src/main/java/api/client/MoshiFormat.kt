package api.client

/**
 * Marks a Retrofit method whose bodies are read and written with Moshi; AnnotatedConverterFactory
 * picks the converter by this annotation.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
annotation class MoshiFormat
