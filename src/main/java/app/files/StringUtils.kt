/*
 * Compares strings treating null and empty as equal, otherwise using ordinary equality.
 */
package app.files

object StringUtils {
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    fun isEqualOrBothEmpty(value1: String?, value2: String?): Boolean {
        return if (isNullOrEmpty(value1) && isNullOrEmpty(value2)) {
            true
        } else {
            value1 == value2
        }
    }
}
