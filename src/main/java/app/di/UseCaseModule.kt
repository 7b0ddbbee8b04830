package app.di

import android.content.Context
import api.endpoints.AccountActionApi
import app.data.store.LocalDataSource
import app.notifications.NotificationView
import app.share.ShareDispatcher
import app.share.ShareRequester
import app.snapchat.SnapchatTokenStore
import app.storage.DefaultFileManager
import clock.ClockTimeFormatter
import com.ixdenex.android.app.PrivacyCodeAdapter
import com.ixdenex.android.app.data.cache.CacheSizeControl
import com.ixdenex.android.app.data.usecase.social.device.CachedGetRegistrationValue
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationProvider
import com.ixdenex.android.app.data.usecase.social.device.DeviceRegistrationSender
import com.ixdenex.android.app.data.usecase.social.device.PushPermissionMessageProvider
import com.ixdenex.android.app.data.usecase.system.ClearCacheUseCase
import com.ixdenex.android.app.data.usecase.system.GetCacheSizeUseCase
import com.ixdenex.android.app.data.usecase.util.PrefsReader
import com.ixdenex.android.app.data.usecase.util.PrefsWriter
import com.ixdenex.android.app.ui.screen.feed.pushpermission.NotificationPermissionChecker
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.usecase.social.accounts.AccountsLoader
import com.ixdenex.android.domain.usecase.util.CacheSizeSource
import com.ixdenex.android.domain.usecase.util.CompletableTask
import com.ixdenex.android.domain.usecase.util.DataFetcher
import com.ixdenex.android.domain.usecase.util.EventSource
import com.ixdenex.android.domain.usecase.util.NamedValueSink
import com.ixdenex.android.editor.domainEditor.DraftRepository
import com.ixdenex.android.model.IxdenexUser
import gamify.GamifyManager
import instagram.InstagramTokenStore
import java.time.Clock
import preferences.AppPreferenceStore
import preferences.PreferenceStore
import ak.JsonConverter
import social.sessions.FacebookSocialAccount
import social.sessions.GoogleSocialAccount
import social.sessions.InstagramSocialAccount
import social.sessions.SnapchatSocialAccount
import socialaccounts.SocialAccountsUseCase

/**
 * All providers live in the companion, so they are called without an instance of the abstract
 * class.
 */
abstract class UseCaseModule {
    companion object Factory {
        fun provideEditorRepository(cacheRepo: LocalDataSource): DraftRepository {
            // Exposes only getDraft from the cache, so callers of this repository cannot write
            // drafts through it.
            return object : DraftRepository {
                override suspend fun load(draftId: String): Draft? {
                    return cacheRepo.getDraft(draftId)
                }
            }
        }

        fun provideCacheSizeControl(
                fileManager: DefaultFileManager,
                preferences: PreferenceStore
        ): CacheSizeControl {
            // Builds a new CacheSizeControl on every call.
            return CacheSizeControl(fileManager, preferences)
        }

        fun provideClearCacheUseCase(cacheSizeControl: CacheSizeControl): CacheSizeSource {
            // Returns GetCacheSizeUseCase, which reads the cache size through cacheSizeControl.
            return GetCacheSizeUseCase(cacheSizeControl)
        }

        fun provideFileCleanupUseCase(fileManager: DefaultFileManager): CompletableTask {
            // Returns ClearCacheUseCase, which works directly on fileManager.
            return ClearCacheUseCase(fileManager)
        }

        fun provideClock(): Clock {
            // The zone is read once when the clock is created, so a later time-zone change on the
            // device is not picked up by this clock.
            return Clock.systemDefaultZone()
        }

        fun provideClockTimeProvider(clock: Clock): ClockTimeFormatter {
            return ClockTimeFormatter(clock)
        }

        fun provideUtilPreferences(): AppPreferences {
            return AppPreferences.getInstance()
        }

        fun provideAccountUseCase(context: Context): AccountsLoader {
            // The Instagram and Snapchat accounts read tokens from their stores' getInstance(),
            // and the Google account needs the context.
            return SocialAccountsUseCase(
                FacebookSocialAccount(),
                InstagramSocialAccount(InstagramTokenStore.getInstance()),
                SnapchatSocialAccount(SnapchatTokenStore.getInstance()),
                GoogleSocialAccount(context)
            )
        }

        fun provideAsyncUseCase(prefs: AppPreferences): DataFetcher<Any> {
            // Read side of provideSettingsUseCase; both wrap the AppPreferences passed in.
            return PrefsReader(prefs)
        }

        fun providePreferences(): PreferenceStore {
            // Calls AppPreferences.getInstance() directly, so it does not depend on
            // provideUtilPreferences.
            return AppPreferenceStore(AppPreferences.getInstance())
        }

        fun provideContextHelper(context: Context): GamifyManager {
            return GamifyManager(context)
        }

        fun provideRegistrationValue(
            context: Context,
            preferences: PreferenceStore
        ): EventSource {
            return CachedGetRegistrationValue(context, preferences)
        }

        fun providePushPermissionHelper(context: Context, preferences: PreferenceStore): NotificationPermissionChecker {
            return NotificationPermissionChecker(context, preferences)
        }

        fun providePrivacyCodeAdapter(): JsonConverter {
            return PrivacyCodeAdapter()
        }

        fun provideDeviceUseCase(context: Context, permissionHelper: NotificationPermissionChecker): NotificationView {
            // PushPermissionMessageProvider takes the checker first and the context second.
            return PushPermissionMessageProvider(permissionHelper, context)
        }

        fun provideUpdateUserDevice(userDeviceApi: AccountActionApi): ShareDispatcher {
            // The cast throws ClassCastException at runtime if the provider returns something that
            // is not an UpdateUserDevice.
            return DeviceRegistrationProvider.provideAdIdSender(userDeviceApi) as ShareDispatcher
        }

        fun provideUpdateNotificationRegistrationId(userDeviceApi: AccountActionApi): ShareRequester {
            // The result is cast to APIUpdateNotificationRegistrationId and returned as
            // ShareRequester. A provider returning any other type throws ClassCastException here.
            return DeviceRegistrationProvider.provideRegistrationSender(userDeviceApi) as DeviceRegistrationSender
        }

        fun provideCurrentUser(): IxdenexUser {
            // Returns whatever UserAuth holds at the time of the call.
            return UserAuth.getIxdenexUser()
        }

        fun provideSettingsUseCase(prefs: AppPreferences): NamedValueSink<Any> {
            return PrefsWriter(prefs)
        }
    }
}
