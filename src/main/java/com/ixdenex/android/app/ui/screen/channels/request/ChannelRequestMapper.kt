package com.ixdenex.android.app.ui.screen.channels.request

import android.content.Context
import com.ixdenex.android.app.data.util.formatTimeAgoFromContext
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import java.lang.ref.WeakReference
import java.text.ParseException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class ChannelRequestMapper constructor(
    private val context: Context
) {
    private val contextRef = WeakReference(context)

    fun toUiModel(data: ChannelRequest): ChannelRequestUiModel {
        var postedDateTime = ""
        val timestamp = try {
            if (data.modified == null) {
                postedDateTime = data.created ?: ""
                formatTimeAgoFromContext(contextRef, data.created, true).toString()
            } else {
                postedDateTime = data.modified ?: ""
                formatTimeAgoFromContext(contextRef, data.modified, true).toString()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
        return ChannelRequestUiModel(
            channel = data.channel!!,
            timestamp = timestamp,
            userId = data.userId ?: "",
            username = data.user?.username ?: "",
            userImageUrl = data.user?.imageUrl ?: "",
            postedDateTime = LocalDateTime.parse(postedDateTime, DateTimeFormatter.ISO_DATE_TIME)
        )
    }

    fun toUiModels(list: List<ChannelRequest>): List<ChannelRequestUiModel> = list.mapNotNull {
        try {
            toUiModel(it)
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
            null
        }
    }
}
