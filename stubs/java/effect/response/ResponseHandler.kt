// Stand-in for the template engine's effect downloader (effect platform SDK: effect.response.ResponseHandler), not served by
// any registry: a response handler the config may hold.
package effect.response

interface ResponseHandler
