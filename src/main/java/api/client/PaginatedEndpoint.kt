package api.client

/**
 * Marks a Retrofit method whose response is one page of a list that continues at its next url.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class PaginatedEndpoint
