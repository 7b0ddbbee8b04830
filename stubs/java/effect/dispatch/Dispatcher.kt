// Stand-in for the template engine's effect downloader (effect platform SDK: effect.dispatch.Dispatcher), not served by any
// registry and not rebuilt: the SDK's dispatcher (the config only holds it).
package effect.dispatch

object Dispatcher
