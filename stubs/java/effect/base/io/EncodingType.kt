// Stand-in for the template engine's effect downloader (effect platform SDK: effect.base.io.EncodingType), not served by any
// registry: the text encodings the SDK names.
package effect.base.io

enum class EncodingType { Ascii, Utf8 }
