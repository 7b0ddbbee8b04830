package com.ixdenex.android.app.ui.screen.snoop.main

import android.content.Intent
import android.net.Uri
import app.mvp.WeakRefViewPresenter
import com.ixdenex.android.api.domain.pojo.ACChallengeInfo
import com.ixdenex.android.app.data.interactors.analytics.AnalyticsInteractor
import com.ixdenex.android.app.data.interactors.social.impl.ChallengeInteractor
import com.ixdenex.android.app.data.interactors.social.impl.VoteInteractor
import com.ixdenex.android.app.data.interactors.social.usecase.ChallengeUseCase
import com.ixdenex.android.app.data.network.download.DownloadManager
import com.ixdenex.android.app.domain.common.core.ModelRepository
import com.ixdenex.android.app.domain.common.core.UseCaseExecutor
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.model.pojo.FeedBanner
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.dvpc.core.PresenterContract
import java.io.File
import java.net.URL

/**
 * The challenge screen: loads the current challenge (its banners and the tabs' chance
 * multipliers) on start, downloads a banner's video when a banner asks for it, and starts taking
 * part (signed-in users) or signing in (request 80).
 */
class SnoopMainPresenter(
    private val challengeInteractor: ChallengeInteractor,
    private val voteInteractor: VoteInteractor,
    private val downloadManager: DownloadManager,
    private val models: ModelRepository,
    private val challengeUseCase: ChallengeUseCase,
    private val executor: UseCaseExecutor,
    private val analytics: AnalyticsInteractor
) : WeakRefViewPresenter<SnoopMainView>(), PresenterContract {

    override fun onStart() {
        if (models.get<ACChallengeInfo>(CHALLENGE) == null) loadChallenge()
    }

    private fun loadChallenge() {
        executor.execute({ challengeInteractor.loadChallenge() }, { info ->
            models.put(CHALLENGE, info)
            view.updateChanceMultipliers(info)
            view.showBanners(info.bannerList.mapIndexed { index, banner -> FeedBanner(banner, "${info.number}_$index") })
            view.onLoadingFinished()
        }, { view.onLoadingFinished() })
    }

    /**
     * Taking part: signed-out users are asked to sign in first. The challenge editor of the older
     * app is not in this build, so entries are made in the app's own create flow (request 256).
     */
    fun startEntryCreation() {
        if (!challengeUseCase.canEnterChallenge()) {
            view.onLoginRequired()
            return
        }
        analytics.logEvent("challenge_entry_create")
        view.getNavigator()?.navigateTo(SelectVideoActivity::class.java,
            NavigationArgs.Builder().put("source", "Challenge").requestCode(256).build())
    }

    fun openLogin() {
        view.getNavigator()?.navigateTo(SocialLandingActivity::class.java,
            NavigationArgs.Builder().put("source", "Challenge").requestCode(80).build())
    }

    /** The challenge's own page (its competition address). */
    fun openBannerDetails() {
        val url = models.get<ACChallengeInfo>(CHALLENGE)?.competitionUrl ?: return
        view.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(url)), 257)
    }

    /** Downloads the banner's video to the path the banner asked for; the banner then plays it. */
    fun downloadBannerVideo(banner: FeedBanner) {
        val url = banner.banner.video ?: return
        val path = banner.downloadPath ?: return
        executor.execute({
            val part = File("$path.part")
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(File(path))
        }, { view.onFeedUpdated() }, { })
    }

    fun navigateBack() {
        view.getNavigator()?.navigateBack()
    }

    private companion object {
        const val CHALLENGE = "challenge"
    }
}
