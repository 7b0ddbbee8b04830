// Stand-in for MoEngage core SDK's InAppV2Meta (moe-android-sdk is not served): an in-app campaign named by a push.
package com.moengage.core.internal.model.inapp

class InAppV2Meta(val campaignId: String, val campaignName: String?)
