/*
 * Wires notification use cases: the list interactor routes NotificationApi calls through a
 * DelegatingCallAdapter backed by a DefaultFileManager, and the count comes from
 * MoEngageGetNotificationCount.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import com.ixdenex.android.api.retrofit.NotificationResult
import api.endpoints.NotificationApi
import com.ixdenex.android.app.data.interactors.social.notification.GetNotificationsInteractor
import com.ixdenex.android.app.data.interactors.social.notification.MoEngageGetNotificationCount
import app.storage.DefaultFileManager
import adapter.DelegatingCallAdapter
import notifications.GetInboxNotificationsUseCase
import notifications.GetNotificationsUseCase

/**
 * Handles creation of notification related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationModule {
    companion object NotificationFactory {
        @Provides
        fun createNotificationInteractor(
            @ApplicationContext context: Context,
            notificationApi: NotificationApi
        ): GetNotificationsUseCase {
            // The file manager is constructed directly here instead of injected, so it sits
            // outside the graph and a new one is made per provision.
            val callAdapter = DelegatingCallAdapter<NotificationResult>(DefaultFileManager(context))
            // apply sets forceRefresh and cacheEnabled on the fresh instance before it is handed
            // out, so every injected interactor starts with both true.
            return GetNotificationsInteractor(callAdapter, notificationApi).apply {
                forceRefresh = true
                cacheEnabled = true
            }
        }

        @Provides

        fun createNotificationCount(@ApplicationContext context: Context): GetInboxNotificationsUseCase {
            return MoEngageGetNotificationCount(context)
        }
    }
}
