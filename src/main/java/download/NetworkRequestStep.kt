/*
 * Sends a request through the networker and passes on the response only when its status is exactly
 * 200; any other status, including other 2xx codes, becomes a NetworkException that carries the
 * status and message.
 */
package download

import java.io.IOException
import lib.platform.sdk.core.error.NetworkException
import net.Networker
import net.Request
import net.Response
import org.json.JSONException
import tasks.Action

class NetworkRequestStep(val networker: Networker?) : Action<Request, Response> {

    @Throws(NetworkException::class, IOException::class, JSONException::class)
    override fun apply(param: Request): Response {
        // A missing networker fails the step immediately, so the download loop moves on to the
        // next URL.
        val n = networker ?: throw NetworkException(3, "networker is null!")
        val ret = n.send(param)
        val statusCode = ret.statusCode
        if (statusCode != 200) {
            throw NetworkException(statusCode, ret.message())
        }
        return ret
    }
}
