/*
 * Exposes HTTP status codes as named companion properties; each getter passes its literal through
 * statusCode, which returns it unchanged.
 */
package api.client

class HttpStatusCodes {
    companion object {
        val OK: Int
            get() {
                return statusCode(200)
            }

        val created: Int
            get() {
                return statusCode(201)
            }

        val noContent: Int
            get() {
                return statusCode(204)
            }

        val badRequest: Int
            get() {
                return statusCode(400)
            }

        val notFound: Int
            get() {
                return statusCode(404)
            }

        val unauthorized: Int
            get() {
                return statusCode(401)
            }

        val forbidden: Int
            get() {
                return statusCode(403)
            }

        val tooManyRequests: Int
            get() {
                return statusCode(429)
            }

        /**
         * Private, so the 500 code can only be read inside this companion.
         */
        private val internalServerError: Int
            get() {
                return statusCode(500)
            }

        /**
         * Identity function: each property equals its literal, for example tooManyRequests is 429.
         */
        private fun statusCode(code: Int): Int {
            return code
        }
    }
}
