package exceptions

import com.ixdenex.android.domain.error.BaseDomainException

/**
 * A domain failure the screens handle without telling the user (the follow lists revert the row
 * and show nothing for it), the domain-layer counterpart of [SilentException].
 */
open class SilentDomainException @JvmOverloads constructor(
    code: Int,
    message: String? = null,
    cause: Throwable? = null
) : BaseDomainException(code, message, cause)
