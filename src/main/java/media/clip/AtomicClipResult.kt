package media.clip

/** The file one exported clip was written to, and its thumbnail when one was made. */
data class AtomicClipResult(
    val clipPath: String,
    val thumbnailPath: String? = null
)
