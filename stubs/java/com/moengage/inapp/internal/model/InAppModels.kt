// Stand-in for the MoEngage in-app module's models (moe-android-sdk inapp is not served): campaigns and stats as the server payload.
package com.moengage.inapp.internal.model

import org.json.JSONObject

/** One in-app campaign: its id and the server's payload. */
class InAppCampaign(val campaignId: String, val payload: JSONObject)

/** Stats of in-app campaigns recorded at one time. */
class StatModel(val timestamp: Long, val requestId: String, val stats: JSONObject)

/** The campaign's context data (what the server attaches for analytics). */
class CampaignData(val campaignId: String, val campaignName: String, val campaignContext: JSONObject?)

/** The campaign's display configuration as the server sends it. */
class CampaignConfig(val payload: JSONObject)
