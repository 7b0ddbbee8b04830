/*
 * Copies each field to the domain EventInfo and keeps nulls as null.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.user.EventInfo

fun ACEventInfo.convert(): EventInfo = EventInfo(
    ipAddress = ipAddress,
    country = country,
    city = city
)
