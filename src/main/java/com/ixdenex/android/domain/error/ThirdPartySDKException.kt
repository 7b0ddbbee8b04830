/*
 * Sealed errors for outside SDKs; BranchException requires a message and always uses code 5632.
 */
package com.ixdenex.android.domain.error

sealed class ThirdPartySDKException(code: Int, message: String?) :
    IxdenexException(code, message) {
    data class BranchException(override val message: String) :
        ThirdPartySDKException(5632, message)
}
