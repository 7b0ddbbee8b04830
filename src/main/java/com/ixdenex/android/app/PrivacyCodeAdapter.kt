/*
 * Converts privacy values for Moshi: it reads an integer or an enum name into PrivacyCodes and
 * writes the enum name back.
 */
package com.ixdenex.android.app

import com.ixdenex.android.app.util.moshi.JsonConverter
import com.ixdenex.android.domain.entity.media.PrivacyCode
import com.ixdenex.android.domain.entity.media.PrivacyCodes
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class PrivacyCodeAdapter : JsonConverter {
    @PrivacyCode
    @FromJson
    fun fromJson(privacy: Any): PrivacyCodes {
        return if (privacy is Int) {
            PrivacyCodes.mapToPrivacyCode(privacy)
        } else if (privacy is String) {
            // valueOf throws on an unknown name, so any mismatch yields PUBLIC_CODE, just as other
            // value types do below.
            kotlin.runCatching {
                PrivacyCodes.valueOf(privacy)
            }.getOrDefault(PrivacyCodes.PUBLIC_CODE)
        } else {
            PrivacyCodes.PUBLIC_CODE
        }
    }

    @ToJson
    fun toJson(@PrivacyCode privacyCode: PrivacyCodes): String {
        return privacyCode.name
    }
}
