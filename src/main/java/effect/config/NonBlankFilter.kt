/*
 * Predicate that accepts a string only when it contains a non-whitespace character.
 */
package effect.config

/**
 * 过滤掉空白字符串
 */
object NonBlankFilter : (String) -> Boolean {
    override fun invoke(text: String): Boolean {
        return !text.isBlank()
    }
}
