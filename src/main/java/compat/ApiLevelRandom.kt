/*
 * Picks a Random source by SDK level: FallbackRandom at N or above, or when the level can't be
 * read, otherwise whatever the base class returns.
 */
package compat

import android.os.Build
import platform.RandomBase
import random.FallbackRandom
import kotlin.random.Random

open class ApiLevelRandom : RandomBase() {

    // An unknown SDK level counts as new enough
    private fun isSdkAtLeast(version: Int): Boolean {
        return SdkVersion.sdkInt?.let { it >= version } ?: true
    }

    override fun random(): Random {
        return if (isSdkAtLeast(Build.VERSION_CODES.N)) {
            FallbackRandom()
        } else {
            super.random()
        }
    }

    private object SdkVersion {
        /**
         * Read by reflection once, when SdkVersion is first used; any exception, a non-Int value
         * or a level of zero or below all give null.
         */
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
