// Stand-in for the template engine's effect downloader (effect platform SDK: OriginType), not served by any registry: where
// the effect resources come from.
package effect.config.origin

enum class OriginType { ORIGIN, CDN }
