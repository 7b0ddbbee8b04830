/*
 * Hosts the music picker: a Compose view whose navigation controller is created inside the
 * composition, next to a nested NavHostFragment that `navController` reads. A process-wide
 * `SelectedMusicLiveData` carries the current selection. It forwards each value to the
 * activity-scoped `SelectMusicViewModel`, feeds the bottom bar state and is reset when the view is
 * destroyed. One-time events from that view model either finish the activity with a result, open
 * the editor or video picker, or show error dialogs. Deeplink bundles go through
 * `discoveryViewModel.bundleLiveData` into `handleDeeplinkEvent`, which can reach
 * `internalHandleDeeplink`. `onCreate` must build `userMusicViewModel` and check the `ucc()`
 * session before `onViewCreated` wires observers and composes the screens.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import analytics.Analytics
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.analytics.events.MusicEvent2
import app.event2.OneTimeEventObserver
import app.music.navigation.navigateTo
import app.user.currentUserId
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.startEditorActivity
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.model.helper.FragmentPermissionHandlerV2
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.navigation.BundleRestorer
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicEvent
import com.ixdenex.android.app.ui.screen.selectmusic.SelectMusicViewModel
import com.ixdenex.android.app.ui.screen.selectmusic.data.MusicDeeplink
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModel
import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModelFactory
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MusicDiscoveryHomeViewModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusic
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.LocalErrorMessageProvider
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation.MusicDestination
import com.ixdenex.android.app.util.glide.GlideRequestFactory
import com.ixdenex.android.common.error.UninitializedComponentException
import app.ui.binding.ScreenSelectMusicFragmentBinding
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.MusicFeatureException
import com.skydoves.landscapist.glide.LocalGlideRequestBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import social.nav.SocialNavigator

/**
 * Hosts the music discovery screens of the select music flow.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class SelectMusicFragment :
    Hilt_SelectMusicFragment<ScreenSelectMusicFragmentBinding>(),
    BundleRestorer {

    /**
     * Each accessor only forwards to a private member. The view model accessors trigger lazy
     * `viewModels()`/`activityViewModels()` creation, so they must not be called before the
     * fragment is attached.
     */
    companion object {
        // Accessors for the handler classes of this screen, which live outside the fragment.
        internal fun finishIfBackStackEmptyOf(fragment: SelectMusicFragment, navController: NavController) =
            fragment.finishIfBackStackEmpty(navController)

        internal fun discoveryViewModelOf(fragment: SelectMusicFragment) = fragment.discoveryViewModel

        internal fun userMusicViewModelOf(fragment: SelectMusicFragment) = fragment.userMusicViewModel

        internal fun selectMusicViewModelOf(fragment: SelectMusicFragment) = fragment.selectMusicViewModel

        internal fun deeplinkHelperOf(fragment: SelectMusicFragment) = fragment.deeplinkDelegate
    }

    /**
     * Injected by Hilt when the fragment attaches, so it is ready by the time `onCreate` builds
     * `userMusicViewModel` from it.
     */
    @Inject
    lateinit var userMusicViewModelFactory: UserMusicViewModelFactory
    /**
     * Assigned in `onCreate` from the factory rather than through `viewModels()`. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userMusicViewModel: UserMusicViewModel
    override val bindingInflater:
        (inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> ScreenSelectMusicFragmentBinding
        get() = { inflater, container, attachToRoot ->
            ScreenSelectMusicFragmentBinding.inflate(
                inflater,
                container,
                attachToRoot
            )
        }

    /**
     * Built on first access, which is the factory call in `onCreate`. From API 33 (TIRAMISU) it
     * asks for READ_MEDIA_AUDIO together with WRITE_EXTERNAL_STORAGE; on older levels it asks only
     * for WRITE_EXTERNAL_STORAGE.
     */
    private val permissionHandler by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                FragmentPermissionHandlerV2(
                    this,
                    listOf(
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            }
            else -> {
                FragmentPermissionHandlerV2(
                    this,
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                )
            }
        }
    }

    /**
     * The nav controller of the nested [NavHostFragment].
     */
    val navController: NavController by lazy {
        // Reads the child NavHostFragment from the binding, so the first access must come after
        // the view is inflated; `lazy` keeps that first controller afterwards.
        binding.fragmentContainer.getFragment<NavHostFragment>().navController
    }

    private val deeplinkDelegate: AppDeepLinkRouter by lazy {
        AppDeepLinkRouter()
    }

    /**
     * Maps each deeplink kind to an action. Most navigate to a destination, the featured artist
     * and playlist kinds only expand a group in `discoveryViewModel`, and favorites depend on the
     * login state.
     */
    private fun internalHandleDeeplink(navController: NavController, deepLink: MusicDeeplink) {
        when (deepLink) {
            is MusicDeeplink.TrendingSongs -> {
                navController.navigateTo(MusicDestination.Trending(true))
            }
            is MusicDeeplink.FavoriteSongs -> {
                // Favorites are only opened for a logged-in user; otherwise the social landing
                // screen is started from this fragment instead.
                if (isUserLoggedIn()) {
                    navController.navigateTo(MusicDestination.Favorites(true))
                } else {
                    // Navigate to landing
                    SocialNavigator.openSocialLandingFromFragment(this)
                }
            }
            is MusicDeeplink.FeaturedArtists -> {
                // No navigation happens here; the home screen shows the expanded group through
                // view model state.
                discoveryViewModel.expandPlaylistGroup(Type.FeaturedArtist)
            }
            is MusicDeeplink.FeaturedPlaylist -> {
                discoveryViewModel.expandPlaylistGroup(Type.FeaturedPlaylist)
            }
            is MusicDeeplink.FeaturedSongs -> {
                // Featured songs open playlist details with the default `isDeepLink` value, while
                // the Playlist kind below passes `isDeepLink = true` for the same destination
                // type.
                val event = MusicDestination.PlaylistDetails(deepLink.id)
                navController.navigateTo(event)
            }
            is MusicDeeplink.Playlist -> {
                val event = MusicDestination.PlaylistDetails(deepLink.id, isDeepLink = true)
                navController.navigateTo(event)
            }
            MusicDeeplink.SearchSongs -> {
                val event = MusicDestination.Search(true)
                // Opened from a deeplink, so the search screen replaces the stack below it
                navController.navigateTo(event, navOptions {
                    // Inclusive means the Home route itself is popped too, so Search ends up as
                    // the bottom of the graph.
                    popUpTo(MusicDestination.Home.route) {
                        inclusive = true
                    }
                })
            }
        }
    }

    // Used by handleDeeplinkEvent/handleIntentEvent (extension functions outside the class).
    internal fun handleDeeplinkOf(navController: NavController, deepLink: MusicDeeplink) =
        internalHandleDeeplink(navController, deepLink)

    /**
     * `navigateUp()` returns false when there is nothing left to go back to; in that case the
     * whole activity is closed instead of leaving an empty host.
     */
    private fun finishIfBackStackEmpty(navController: NavController) {
        if (!navController.navigateUp()) {
            requireActivity().finish()
        }
    }

    /**
     * Activity-scoped, so the hosting activity and its other fragments share this instance and its
     * `uiEvents`.
     */
    private val selectMusicViewModel: SelectMusicViewModel by activityViewModels()
    private fun observeData() {
        // Every selection change, including a cleared selection where the media is null, is passed
        // straight to the view model.
        SelectedMusicLiveData.observe(viewLifecycleOwner) {
            selectMusicViewModel.handleSelectMedia(it?.music?.media)
        }
        // Dispatches view model events: ClearSelection shows a processing dialog, and PlayMusic
        // and ShowLoading are deliberately left without an action.
        selectMusicViewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is SelectMusicEvent.ClearSelection -> displayLoadingDialog(
                    message = getString(R.string.message_processing)
                )
                is SelectMusicEvent.NavigateBack -> {
                    // Return the selection to the calling activity
                    val resultIntent = Intent().apply {
                        // The event's bundle becomes the extras of the RESULT_OK intent returned
                        // to the caller before the activity closes.
                        putExtras(it.bundle)
                    }
                    requireActivity().setResult(Activity.RESULT_OK, resultIntent)
                    requireActivity().finish()
                }
                is SelectMusicEvent.NavigateToEditor -> {
                    // The editor is started first, and only then are SelectVideoActivity and this
                    // activity finished, so the editor is left in front.
                    requireContext().startEditorActivity(it.bundle)
                    SelectVideoActivity.finishActivity()
                    requireActivity().finish()
                }
                is SelectMusicEvent.DismissPicker -> {
                    // Opens the video picker without finishing this activity, so back returns to
                    // the music screen.
                    val intent = Intent(requireContext(), SelectVideoActivity::class.java)
                    startActivity(intent)
                }
                is SelectMusicEvent.ProcessDraftError -> {
                    // The progress dialog is closed first. An expired music URL triggers a silent
                    // refetch of the song details for the current selection, and nothing happens
                    // if no music is selected. Any other code shows a retry/cancel dialog, whose
                    // message is the preview string for DownloadPreviewException and
                    // `getErrorMessage(code)` otherwise.
                    dismissProgressDialog()
                    val exception = it.throwable as BaseDomainException
                    if (exception.code == MusicFeatureException.MusicUrlExpiredException.code) {
                        SelectedMusicLiveData.value?.music?.let { music ->
                            discoveryViewModel.getSongDetailsAndFinaliseDraft(
                                music.media
                            )
                        }
                    } else {
                        val message = if (exception.code == MusicFeatureException.DownloadPreviewException.code) {
                            getString(R.string.message_music_preview_error)
                        } else {
                            getErrorMessage(exception.code)
                        }
                        displayConfirmationMessage(
                            getString(R.string.label_error),
                            message,
                            getString(R.string.label_button_retry),
                            getString(R.string.label_button_cancel),
                            onClickListener = RetryDialogListener(this)
                        )
                    }
                }
                is SelectMusicEvent.RetryDownload -> {
                    // Reruns draft processing; the Retry button of the error dialog does the same
                    // through RetryDialogListener.
                    selectMusicViewModel.processDraft()
                }
                is SelectMusicEvent.PlayMusic -> {
                    // Ignored
                }
                is SelectMusicEvent.ShowLoading -> {
                    // Ignored
                }
            }
        })
    }

    /**
     * Fragment-scoped: it is shared with the composed screens through `discoveryViewModelOf` and
     * lives only as long as this fragment.
     */
    private val discoveryViewModel by viewModels<MusicDiscoveryHomeViewModel>()
    /**
     * The restored bundle is posted to the discovery view model; the composition observes its
     * `bundleLiveData` and hands each new value to `handleDeeplinkEvent`.
     */
    override fun restoreState(bundle: Bundle) {
        discoveryViewModel.postBundle(bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before `super.onCreate`, so the field is already set while the base class runs its
        // own creation. The factory receives the lazily built permission handler and the current
        // configuration locale.
        userMusicViewModel = userMusicViewModelFactory.create(permissionHandler, resources.configuration.locale)
        super.onCreate(savedInstanceState)
        // Reinitialise the creative cloud when its session is missing
        try {
            // Both calls are probes. If either throws UninitializedComponentException, the error
            // is recorded in Crashlytics and the session is refreshed with the
            // MUSIC_TO_CLIPS_TO_EDITOR flow. Any other exception type still propagates.
            ucc().metadata()
            ucc().flowType()
        } catch (e: UninitializedComponentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            ucc().refreshUserCreativeCloud(EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR)
        }
    }

    override fun onDestroyView() {
        // Resets the shared selection to no music, keeping the selected source and discovery type
        // currently stored in the `ucc()` metadata, before the base class tears the view down.
        SelectedMusicLiveData.updateSelection(
            null,
            ucc().metadata().selectedMusicSource,
            ucc().metadata().discoveryMusicType
        )
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back from the editor or video picker logs another
        // view.
        Analytics.getEventTrackers().track(MusicEvent2.View(currentUserId()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so time spent is measured per view instance, not per
        // fragment.
        viewLifecycleOwner.lifecycle.addObserver(MusicDiscoveryScreenTimeSpentTracker())
        observeData()
        binding.composeView.setContent {
            // Until the LiveData has a value, the bar gets an empty selection stamped with the
            // current time.
            val selected by SelectedMusicLiveData.observeAsState(SelectedMusic(null, System.currentTimeMillis()))
            val systemBarsStyle = rememberSystemUiController()
            val hostController = rememberNavController()
            val uiEvent = selectMusicViewModel.getEvents().observeAsState()
            // The effect restarts only when the observed value changes; an equal value leaves the
            // running effect alone. The State object itself is passed so the handler can read its
            // current value.
            LaunchedEffect(key1 = uiEvent.value, block = {
                handleIntentEvent(uiEvent, hostController)
            })
            val bundleEvent = discoveryViewModel.bundleLiveData.observeAsState()
            LaunchedEffect(key1 = bundleEvent.value, block = {
                handleDeeplinkEvent(bundleEvent, hostController)
            })
            // Keyed on Unit, so the user music observer starts once when this content enters
            // composition and is cancelled when it leaves.
            LaunchedEffect(Unit) {
                observeUserMusicEvents(hostController)
            }
            // Gives every composed screen the fragment's error message provider and a Glide
            // drawable request bound to this context.
            CompositionLocalProvider(
                LocalErrorMessageProvider provides defaultErrorMessageProvider,
                LocalGlideRequestBuilder provides GlideRequestFactory.with(requireContext()).asDrawable()
            ) {
                composeThemedContent(
                    navigator = hostController,
                    middleBarUIState = selected,
                    systemBarsStyle = systemBarsStyle,
                    fragment = this@SelectMusicFragment
                )
            }
        }
    }

    // Route contents of the compose graph (SelectMusicNavGraph); each renderer is built once,
    // when the graph is built.
    internal fun renderSelectMusicScreen(
        selectedMusic: State<SelectedMusic>,
        composeNavController: NavHostController
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        // The renderer is built once per call, when the graph is built; the returned lambda reuses
        // it for every back stack entry of this route.
        val renderer = SelectMusicRenderer(this, selectedMusic, composeNavController)
        return { entry -> renderer(entry) }
    }

    internal fun renderFavoriteMusicScreen(
        composeNavController: NavHostController
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        // As with the select screen, one FavoriteMusicRenderer serves every back stack entry of
        // the favorites route.
        val renderer = FavoriteMusicRenderer(this, composeNavController)
        return { entry -> renderer(entry) }
    }

    internal fun renderTrendingMusicScreen(
        composeNavController: NavHostController
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        // One TrendingMusicRenderer is created here and reused for every entry of the trending
        // route.
        val renderer = TrendingMusicRenderer(this, composeNavController)
        return { entry -> renderer(entry) }
    }

    internal fun renderLocalMusicScreen(
        composeNavController: NavHostController
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        // One LocalMusicRenderer is created here and reused for every entry of the local music
        // route.
        val renderer = LocalMusicRenderer(this, composeNavController)
        return { entry -> renderer(entry) }
    }

    internal fun renderExpandedAlbumScreen(
        composeNavController: NavHostController
    ): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {
        // One ExpandedAlbumRenderer is created here and reused for every entry of the expanded
        // album route.
        val renderer = ExpandedAlbumRenderer(this, composeNavController)
        return { entry -> renderer(entry) }
    }

    /**
     * Click handler for the error dialog in `observeData`; it holds the fragment so it can reach
     * the private view model and dialog helpers.
     */
    private class RetryDialogListener(
        private val fragment: SelectMusicFragment
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Only the positive (Retry) button reprocesses the draft. Cancel, or any other button,
            // just dismisses the progress dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                fragment.selectMusicViewModel.processDraft()
            } else {
                fragment.dismissProgressDialog()
            }
        }

    }
}
