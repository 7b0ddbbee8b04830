/*
 * Holds title, message and summary text, compared by value across all three fields.
 */
package app.notification2

internal class TextContent2(
    val title: CharSequence,
    val message: CharSequence,
    val summary: CharSequence
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextContent2) return false

        // Fields compare with equals, so the result depends on each CharSequence type's own
        // equals.
        if (title != other.title) return false
        if (message != other.message) return false
        if (summary != other.summary) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the hashes as 31*(31*h(title)+h(message))+h(summary), using the same fields as
        // equals.
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + summary.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextContent(title=$title, message=$message, summary=$summary)"
    }
}
