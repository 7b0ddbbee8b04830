// Stand-in for MoEngage core SDK's BaseData (moe-android-sdk is not served): data handed to the app, tagged with its workspace.
package com.moengage.core.model

open class BaseData(val accountMeta: AccountMeta)
