/*
 * Assembles one Analytics object for the process from six singleton parts, and each part fans out
 * to a fixed set of tracking platforms. The same platform objects are injected into several
 * providers, which feed the event dispatcher, user properties, identity, deep links and
 * performance traces. Dagger builds every part before provideAnalytics receives it. Every binding
 * here is @Singleton, so code that injects a part directly shares that part with the Analytics
 * instance.
 */
package app.di

import analytics.Analytics
import analytics.tracing.FirebasePerformanceTracker
import analytics.tracing.PerformanceTraceTracker
import android.content.Context
import app.analytics3.AnalyticsManager
import app.analytics3.AnalyticsManagerImpl
import app.deeplink.BranchDeepLinkManager
import app.deeplink.DeepLinkManager
import com.ixdenex.android.app.data.user.UserInfoObserverRegistry
import com.ixdenex.android.component.metrics.identity.UserIdentityHandlerGroupImpl
import dagger.hilt.android.qualifiers.ApplicationContext
import identity.AnalyticsIdentityHandler
import uistate.LaunchUiStateHandlerGroup
import uistate.UiStateHandlerGroup
import app.analytics.EventDispatcher
import app.analytics.PlatformEventDispatcher
import com.ixdenex.android.app.data.interactors.analytics.platforms.AmplitudePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.BranchPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.FirebasePlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.KinesisPlatform
import com.ixdenex.android.app.data.interactors.analytics.platforms.MoEngagePlatform
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Analytics (read through the entry point app.data.provider.ValueProvider) and its parts over the
 * app's tracking platforms: event dispatcher, user properties, identity, UI-state handlers,
 * performance traces and the deep-link agent (one of each for the process).
 */
@Module
@InstallIn(SingletonComponent::class)
object AnalyticsBindingsModule {
    /**
     * Events go to all five platforms: Amplitude, Branch, Firebase, MoEngage and Kinesis.
     */
    @Provides
    @Singleton
    fun provideEventDispatcher(
        amplitudePlatform: AmplitudePlatform,
        branchPlatform: BranchPlatform,
        firebasePlatform: FirebasePlatform,
        moEngagePlatform: MoEngagePlatform,
        kinesisPlatform: KinesisPlatform
    ): EventDispatcher = PlatformEventDispatcher(
        amplitudePlatform,
        branchPlatform,
        firebasePlatform,
        moEngagePlatform,
        kinesisPlatform
    )

    /**
     * User properties reach three platforms only: Amplitude, Firebase and MoEngage. Branch and
     * Kinesis are left out.
     */
    @Provides
    @Singleton
    fun provideUserPropertiesTrackers(
        amplitudePlatform: AmplitudePlatform,
        firebasePlatform: FirebasePlatform,
        moEngagePlatform: MoEngagePlatform
    ): AnalyticsManager = AnalyticsManagerImpl(amplitudePlatform, firebasePlatform, moEngagePlatform)

    /**
     * Identity changes reach four platforms, leaving out Kinesis. The registry passed first is the
     * UserInfoManagerImpl that DataBindingsModule binds to this key.
     */
    @Provides
    @Singleton
    fun provideUserIdentityHandlers(
        userInfoObserverRegistry: UserInfoObserverRegistry,
        amplitudePlatform: AmplitudePlatform,
        branchPlatform: BranchPlatform,
        firebasePlatform: FirebasePlatform,
        moEngagePlatform: MoEngagePlatform
    ): AnalyticsIdentityHandler = UserIdentityHandlerGroupImpl(
        userInfoObserverRegistry,
        amplitudePlatform,
        branchPlatform,
        firebasePlatform,
        moEngagePlatform
    )

    /**
     * Performance traces use the Firebase platform alone.
     */
    @Provides
    @Singleton
    fun providePerfTracers(firebasePlatform: FirebasePlatform): PerformanceTraceTracker =
        FirebasePerformanceTracker(firebasePlatform)

    @Provides
    @Singleton
    fun provideUiStateHandlers(handlers: LaunchUiStateHandlerGroup): UiStateHandlerGroup = handlers

    /**
     * The deep-link agent needs the application context in addition to the same five platforms
     * that the event dispatcher uses.
     */
    @Provides
    @Singleton
    fun provideDeepLinkAgent(
        @ApplicationContext context: Context,
        amplitudePlatform: AmplitudePlatform,
        branchPlatform: BranchPlatform,
        firebasePlatform: FirebasePlatform,
        moEngagePlatform: MoEngagePlatform,
        kinesisPlatform: KinesisPlatform
    ): DeepLinkManager = BranchDeepLinkManager(
        context,
        amplitudePlatform,
        branchPlatform,
        firebasePlatform,
        moEngagePlatform,
        kinesisPlatform
    )

    /**
     * The arguments are passed by position, in the constructor's order: events, user properties,
     * identity, UI state, traces and the deep-link agent.
     */
    @Provides
    @Singleton
    fun provideAnalytics(
        eventTrackers: EventDispatcher,
        userPropertiesTrackers: AnalyticsManager,
        userIdentityHandlers: AnalyticsIdentityHandler,
        uiStateHandlers: UiStateHandlerGroup,
        perfTracers: PerformanceTraceTracker,
        agent: DeepLinkManager
    ): Analytics = Analytics(
        eventTrackers,
        userPropertiesTrackers,
        userIdentityHandlers,
        uiStateHandlers,
        perfTracers,
        agent
    )
}
