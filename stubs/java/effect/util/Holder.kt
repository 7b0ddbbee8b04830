// Stand-in for the template engine's effect downloader (effect platform SDK: effect.util.Holder), not served by any registry:
// a mutable reference to one configured value.
package effect.util

class Holder<T>(@JvmField var value: T)
