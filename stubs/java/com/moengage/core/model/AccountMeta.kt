// Stand-in for MoEngage core SDK's AccountMeta (moe-android-sdk is not served).
package com.moengage.core.model

data class AccountMeta(val appId: String)

/** What an AppBackgroundListener is told when the app goes to the background. */
data class AppBackgroundData(val accountMeta: AccountMeta)
