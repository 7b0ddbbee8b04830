package com.ixdenex.android.app.data.usecase.social.notifications

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.notifications.GetNotificationResult
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.NotificationInfo
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.moengage.cards.core.MoECardHelper
import api.client.NetworkChecker
import app.notifications.NotificationRepository

class NotificationLoader @Inject constructor(@ApplicationContext private val context: Context) : NotificationRepository {
    private fun buildCachedResult(): GetNotificationResult {
        val offlineInfo = mutableListOf<Notification>()
        val cardCount = MoECardHelper.getUnClickedCardCount(context)
        val unreadCount = cardCount?.count?.toInt() ?: 0
        val notificationInfo = NotificationInfo(unreadCount)
        return GetNotificationResult(offlineInfo, notificationInfo, false)
    }

    override suspend fun execute(action: LoadListAction, notiCache: Pair<List<Notification>, NotificationInfo>, silentLoad: Boolean): GetNotificationResult {
        return when {
            !NetworkChecker.isNetworkAvailable(context) -> throw NoConnectionException
            action === LoadListAction.REFRESH -> buildCachedResult()
            else -> throw OperationInvalidException
        }
    }
}
