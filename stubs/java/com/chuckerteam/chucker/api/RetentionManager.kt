// Stand-in for Chucker's com.chuckerteam.chucker.api.RetentionManager (Chucker is not served): only the retention periods the app names.
package com.chuckerteam.chucker.api

/**
 * How long recorded HTTP transactions are kept.
 */
class RetentionManager {

    enum class Period {
        ONE_HOUR,
        ONE_DAY,
        ONE_WEEK,
        FOREVER
    }
}
