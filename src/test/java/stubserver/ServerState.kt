package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** What the tests read from or set on the stand-in server's store (under its lock, as its handlers run). */
object ServerState {

    /** The bodies of what the app sent to a route that keeps its submissions (kind e.g. "feedback_bug"). */
    fun received(server: StubServer, kind: String): List<JsonObject> = synchronized(server.store) {
        server.store.reports.filter { Store.str(it.get("kind")) == kind }.map { it.getAsJsonObject("body") }
    }

    /** The versions settings/app-version/ answers: the newest release and the lowest one still allowed. */
    fun setAppVersions(server: StubServer, latest: String, forceUpdate: String) = synchronized(server.store) {
        server.store.seed.getAsJsonObject("settings").getAsJsonObject("app_version").apply {
            addProperty("latest_version", latest)
            addProperty("force_update_version", forceUpdate)
        }
        Unit
    }

    /** The banners feed/discovery/banners/ answers (the seed's "banners"); returns the ones it answered before. */
    fun setBanners(server: StubServer, banners: JsonArray): JsonArray = synchronized(server.store) {
        server.store.seed.getAsJsonArray("banners").also { server.store.seed.add("banners", banners) }
    }

    /** Has the server answer [method] [path] (relative to /v1/, e.g. "user/social-meta/") with [status]; returns how many such requests came. */
    fun answerStatus(server: StubServer, method: String, path: String, status: Int): java.util.concurrent.atomic.AtomicInteger {
        val calls = java.util.concurrent.atomic.AtomicInteger()
        server.api(method, path) { calls.incrementAndGet(); throw StubServer.HttpError(status, JsonObject()) }
        return calls
    }
}
