/*
 * Joins string lists with commas, returning null for an empty list and a single element unchanged.
 */
package app.util2

@Suppress("UselessCallOnNotNull")
fun List<String?>.joinedOrNull(): String? {
    if (this.isEmpty()) {
        return null
    }
    // A single element is returned as is, even null, without filtering.
    if (this.size == 1) {
        return this[0]
    }
    val joined = this.filterNotNull().joinToString(separator = ",")
    return if (joined.isNullOrEmpty()) {
        null
    } else {
        joined
    }
}

fun List<String>.singleOrJoined(): String? {
    return when {
        this.isEmpty() -> null
        this.size == 1 -> this[0]
        else -> this.joinToString(separator = ",")
    }
}
