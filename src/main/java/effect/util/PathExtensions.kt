package effect.util

import java.io.File

/** The path with one separator at its end. */
fun String.ensureTrailingSeparator(): String = if (endsWith(File.separator)) this else this + File.separator
