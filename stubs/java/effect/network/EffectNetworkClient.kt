// Stand-in for the template engine's effect downloader (effect platform SDK: EffectNetworkClient), not served by any
// registry: the HTTP client the config may hold.
package effect.network

interface EffectNetworkClient
