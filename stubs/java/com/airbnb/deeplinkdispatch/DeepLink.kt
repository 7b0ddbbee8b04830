// Stand-in for DeepLinkDispatch (com.airbnb:deeplinkdispatch, not served): the @DeepLink annotation.
package com.airbnb.deeplinkdispatch

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeepLink(vararg val value: String) {
    companion object {
        /** Extra set to true on intents built from a deep link. */
        const val IS_DEEP_LINK = "is_deep_link_flag"

        /** Extra holding the deep link's uri string. */
        const val URI = "deep_link_uri"
    }
}
