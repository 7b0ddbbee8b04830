// Stand-in for the template engine's effect downloader (effect platform SDK: EffectInterceptor), not served by any registry:
// a request interceptor the config may hold.
package effect.interceptor

interface EffectInterceptor
