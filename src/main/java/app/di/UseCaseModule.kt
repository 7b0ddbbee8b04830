/*
 * Binds domain-facing interfaces to concrete implementations: draft loading, cache size and
 * cleanup, preferences, social accounts, device registration, push permission messaging and the
 * current user. No provider here is scoped, so each injection site gets a new wrapper object.
 * Several of these wrap process-wide objects fetched through getInstance, and those hold the
 * shared state. PreferenceStore feeds CacheSizeControl, CachedGetRegistrationValue and
 * NotificationPermissionChecker, and the permission checker in turn feeds
 * PushPermissionMessageProvider.
 */
package app.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import api.endpoints.AccountActionApi
import app.data.store.LocalDataSource
import app.notifications.NotificationView
import app.share.ShareDispatcher
import app.share.ShareRequester
import app.snapchat.SnapchatTokenStore
import app.storage.DefaultFileManager
import timeformat.ClockTimeFormatter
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
import com.ixdenex.android.app.util.moshi.JsonConverter
import social.sessions.FacebookSocialAccount
import social.sessions.GoogleSocialAccount
import social.sessions.InstagramSocialAccount
import social.sessions.SnapchatSocialAccount
import socialaccounts.SocialAccountsUseCase

@Module
@InstallIn(SingletonComponent::class)
abstract class UseCaseModule {
    companion object Factory {
        @Provides
        fun provideEditorRepository(cacheRepo: LocalDataSource): DraftRepository {
            // Each load reads the draft from the local data source. A missing id makes the !!
            // throw NullPointerException instead of returning null.
            return object : DraftRepository {
                override suspend fun load(draftId: String): Draft {
                    return cacheRepo.getDraft(draftId)!!
                }
            }
        }

        /**
         * Builds a new CacheSizeControl per injection, combining the file manager with the
         * preference store. The CacheSizeSource provider below wraps it.
         */
        @Provides
        fun provideCacheSizeControl(
                fileManager: DefaultFileManager,
                preferences: PreferenceStore
        ): CacheSizeControl {
            return CacheSizeControl(fileManager, preferences)
        }

        @Provides
        fun provideClearCacheUseCase(cacheSizeControl: CacheSizeControl): CacheSizeSource {
            return GetCacheSizeUseCase(cacheSizeControl)
        }

        /**
         * Cleanup goes straight through DefaultFileManager, not through CacheSizeControl.
         */
        @Provides
        fun provideFileCleanupUseCase(fileManager: DefaultFileManager): CompletableTask {
            return ClearCacheUseCase(fileManager)
        }

        /**
         * systemDefaultZone captures the device's default zone when this runs. Because the
         * provider is unscoped, a zone change affects only clocks injected afterwards.
         */
        @Provides
        fun provideClock(): Clock {
            return Clock.systemDefaultZone()
        }

        @Provides
        fun provideClockTimeProvider(clock: Clock): ClockTimeFormatter {
            return ClockTimeFormatter(clock)
        }

        @Provides
        fun provideUtilPreferences(): AppPreferences {
            return AppPreferences.getInstance()
        }

        /**
         * Four account handlers are built fresh per injection. The Instagram and Snapchat handlers
         * get their token stores through getInstance, so loaders built at different times receive
         * whatever those calls return.
         */
        @Provides
        fun provideAccountUseCase(@ApplicationContext context: Context): AccountsLoader {
            return SocialAccountsUseCase(
                FacebookSocialAccount(),
                InstagramSocialAccount(InstagramTokenStore.getInstance()),
                SnapchatSocialAccount(SnapchatTokenStore.getInstance()),
                GoogleSocialAccount(context)
            )
        }

        /**
         * PrefsReader here and PrefsWriter in provideSettingsUseCase both take their
         * AppPreferences from provideUtilPreferences, that is, from AppPreferences.getInstance().
         */
        @Provides
        fun provideAsyncUseCase(prefs: AppPreferences): DataFetcher<Any> {
            return PrefsReader(prefs)
        }

        @Provides
        fun providePreferences(): PreferenceStore {
            // Calls AppPreferences.getInstance() directly, so it does not depend on
            // provideUtilPreferences.
            return AppPreferenceStore(AppPreferences.getInstance())
        }

        @Provides
        fun provideContextHelper(@ApplicationContext context: Context): GamifyManager {
            return GamifyManager(context)
        }

        /**
         * The registration value source is built per injection from the application context and a
         * freshly provided PreferenceStore.
         */
        @Provides
        fun provideRegistrationValue(
            @ApplicationContext context: Context,
            preferences: PreferenceStore
        ): EventSource {
            return CachedGetRegistrationValue(context, preferences)
        }

        @Provides
        fun providePushPermissionHelper(@ApplicationContext context: Context, preferences: PreferenceStore): NotificationPermissionChecker {
            return NotificationPermissionChecker(context, preferences)
        }

        @Provides
        fun providePrivacyCodeAdapter(): JsonConverter {
            return PrivacyCodeAdapter()
        }

        /**
         * Gets a freshly provided NotificationPermissionChecker, not one shared with other
         * injection sites, because that provider is unscoped.
         */
        @Provides
        fun provideDeviceUseCase(@ApplicationContext context: Context, permissionHelper: NotificationPermissionChecker): NotificationView {
            return PushPermissionMessageProvider(permissionHelper, context)
        }

        /**
         * The cast throws ClassCastException at provision time if provideAdIdSender returns
         * something that is not a ShareDispatcher.
         */
        @Provides
        fun provideUpdateUserDevice(userDeviceApi: AccountActionApi): ShareDispatcher {
            return DeviceRegistrationProvider.provideAdIdSender(userDeviceApi) as ShareDispatcher
        }

        @Provides
        fun provideUpdateNotificationRegistrationId(userDeviceApi: AccountActionApi): DeviceRegistrationSender {
            // The process-wide sender (LaunchTimeJobs injects it by its class). A provider
            // returning any other type throws ClassCastException here.
            return DeviceRegistrationProvider.provideRegistrationSender(userDeviceApi) as DeviceRegistrationSender
        }

        /**
         * Unscoped, so UserAuth is queried anew for each injection, and each consumer holds
         * whatever it returned at that time.
         */
        @Provides
        fun provideCurrentUser(): IxdenexUser {
            return UserAuth.getIxdenexUser()
        }

        @Provides
        fun provideSettingsUseCase(prefs: AppPreferences): NamedValueSink<Any> {
            return PrefsWriter(prefs)
        }
    }
}
