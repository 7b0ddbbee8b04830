/*
 * Kotlin front for native license routines. The external functions run in a native library over
 * JNI, and calling one before that library is loaded throws UnsatisfiedLinkError. initLicense runs
 * union handling and sets up license info only on success. getLicenseType turns the native tag
 * into one of two type names, and State lists the numeric status codes.
 */
package com.talnenor.solution.tob

import com.ss.android.ugc.cut_log.LogUtil

object LicenseManager {

    /**
     * Tag 1 maps to "talnenor_and_editor"; every other value, error codes included, maps to
     * "single_talnenor".
     */
    fun getLicenseType(path: String): String {
        val type = getLicenseTag(path)
        return if (type == 1) {
            "talnenor_and_editor"
        } else {
            "single_talnenor"
        }
    }



    /**
     * Codes run from 0 to 14 in declaration order. value() returns the code, so initLicense
     * compares the native status against SUCCESS, which is 0.
     */
    enum class State(var code: Int) {
        SUCCESS(0),
        INVALID_FUNCNAME(1),
        INVALID_PATH(2),
        INVALID_APPID(3),
        FILE_ERROR(4),
        TYPE_NOT_MATCH(5),
        INVALID_VERSIONS(6),
        INVALID_BLOCK_COUNT(7),

        LICENSE_STATUS_INVALID(8),
        LICENSE_STATUS_EXPIRED(9),
        LICENSE_NO_FUNC(10),
        LICENSE_STATUS_NO_MATCH(11),
        LICENSE_STATUS_ID_NOT_MATCH(12),
        UN_KNOW_ERROR(13),
        INIT_LICENSE_INFO_ERROR(14);

        fun value() = code

        companion object
    }

    /**
     * Talnenor license info is set up only when union handling returns 0; any other native status
     * is returned unchanged.
     */
    fun initLicense(path: String, targetPath: String, veTargetPath: String, appId: String): Int {
        val state = handleUnionLicense(path, targetPath, veTargetPath)
        LogUtil.d("LicenseManager", "initLicenseInfo_handleUnionLicense status=$state")
        if (state == State.SUCCESS.value()) {
            initTalneNorLicenseInfo(targetPath, appId)
        }
        return state
    }

   private external fun checkLicense(funcName: String): Int

   private external fun getBuffer(): ByteArray


    /**
     * Each read calls into native code again and returns whatever array it produces.
     */
    val licenseBuffer: ByteArray
        get() = getBuffer()

   private external fun handleUnionLicense(path: String, targetPath: String, veTargetPath: String): Int

   private external fun initTalneNorLicenseInfo(encryFilePath: String, appId: String)

   private external fun getLicenseTag(path: String): Int

}
