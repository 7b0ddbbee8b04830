package com.ixdenex.android.domain.error

/**
 * Other unexpected errors other than the ones declared
 */
data class ProblemUnknownException(override val message: String?) : IxdenexException(0x0301) {
    /**
     * Data class, so instances with equal messages compare equal despite being Throwables.
     */
    companion object {
        val EMPTY = ProblemUnknownException(message = "")

        fun getEmpty() = EMPTY
    }
}
