// Stand-in for the MoEngage cards SDK's SyncType (moe-android-sdk cards-core is not served).
package com.moengage.cards.core.model.enums

enum class SyncType { APP_OPEN, INBOX_OPEN, PULL_TO_REFRESH }
