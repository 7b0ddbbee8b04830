/*
 * Maps a string through a ConfigResolver and turns a null result into an empty string.
 */
package effect.config

import effect.resolver.ConfigResolver

/**
 * 通过解析器转换字符串，结果为 null 时返回空字符串
 */
class NullToEmptyMapper(@JvmField val configResolver: ConfigResolver) : (String) -> String{
    override fun invoke(str: String): String {
        // The resolver must be a ConfigResolvers.DefaultResolver, otherwise this cast throws
        // ClassCastException.
        return (configResolver as ConfigResolvers.DefaultResolver).resolve(str).orEmpty()
    }
}
