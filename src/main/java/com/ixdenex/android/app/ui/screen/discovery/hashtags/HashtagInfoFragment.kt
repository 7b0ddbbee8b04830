/*
 * Shows one hashtag's title, description, thumbnail and follow state above two tabbed clip lists,
 * and lets the user create a draft, follow or unfollow, share, report or give feedback. onResume
 * asks the view model for the hashtag info, and the view-state LiveData either renders it through
 * showHashtagInfo or shows an error. User actions call view-model handlers, and their results come
 * back as events that observeViewModel dispatches to the matching show or share method. The share
 * button opens an ActionSheet, and onActionSheetItemClick routes the tapped item by its resource
 * id. Most requests show a loading dialog first, and the result handlers dismiss it; actions that
 * need an account go through runWithLoginCheck.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import analytics.Analytics
import analytics.toShareMethod
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.DiscoveryHashtagInfoBinding
import com.google.android.material.appbar.AppBarLayout
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.HashtagEvent
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Success
import app.event2.OneTimeEventObserver
import app.feedback.FeedbackActionSheet
import app.util.shareWithFallback
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug as typeFromSlug
import com.ixdenex.android.mvvm.showError
import dagger.hilt.android.AndroidEntryPoint
import sharesheet.ShareSection
import app.user.currentUserId

/**
 * Implements ActionSheetListener so that items tapped in the share sheet reach
 * onActionSheetItemClick.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class HashtagInfoFragment : Hilt_HashtagInfoFragment<DiscoveryHashtagInfoBinding>(),
    ActionSheet.ActionSheetListener {

    /**
     * The viewModels() delegate scopes the view model to this fragment, so one instance serves
     * onResume, onViewCreated and all click handlers.
     */
    private val viewModel: HashtagInfoViewModel by viewModels()
    private val navArgs: HashtagInfoFragmentArgs by navArgs()

    /**
     * The non-null assertion makes a missing hashtag argument throw on first access, which happens
     * in onViewCreated or onResume.
     */
    private val hashtag: String by lazy { navArgs.hashtag!! }
    private val hashtagSource by lazy { navArgs.requestSource }
    private val source by lazy { navArgs.source }
    /**
     * Built once per fragment instance on the child fragment manager, so the tab pages are nested
     * in this fragment. The title order sets the tab order: index 0 is the top tab and index 1 is
     * the recent tab.
     */
    private val hashtagListPagerAdapter by lazy {
        HashtagListPagerAdapter(
            fragmentManager = childFragmentManager,
            hashtagName = hashtag,
            titles = listOf(
                getString(R.string.label_fragment_tab_top),
                getString(R.string.label_fragment_tab_recent)
            )
        )
    }

    /**
     * Kept so shareHashtagLink can dismiss the sheet after a share result arrives; it is replaced
     * each time the share button is tapped.
     */
    private var actionSheet: ActionSheet? = null


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DiscoveryHashtagInfoBinding =
        DiscoveryHashtagInfoBinding::inflate

    /**
     * Clears the sheet reference so it does not outlive the view that created it.
     */
    override fun onDestroyView() {
        actionSheet = null
        super.onDestroyView()
    }

    /**
     * Runs on every return to the screen, so the view event is tracked again and the info is
     * refetched, which reloads the follow state, for example after coming back from the editor.
     */
    override fun onResume() {
        super.onResume()

        Analytics.getEventTrackers().track(HashtagEvent.View(hashtag, hashtagSource))

        viewModel.getHashtagInfo(hashtag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view-model handlers such as handleHashtagActionClick and handleCreateDraft take no
        // hashtag argument, so the hashtag must be set here before any click can reach them.
        val viewModel = viewModel.also {
            it.hashtag = hashtag
        }

        binding.apply {
            toolbar.setNavigationOnClickListener {
                findNavController().popBackStack()
            }

            appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

                private var firstOffset = true

                override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                    if (isAdded) {
                        firstOffset = false
                    }
                }
            })

            hashtagListNavigation.setupWithViewPager(pagerHashtagList)
            pagerHashtagList.adapter = hashtagListPagerAdapter
            // A limit of 2 covers both tabs, so neither tab page is destroyed when switching
            // between them.
            pagerHashtagList.offscreenPageLimit = 2
            pagerHashtagList.setPadding(0, 0, 0, 0)
            pagerHashtagList.currentItem = 0
            // With swiping off and item 0 selected, the top tab shows first and tabs change only
            // through the navigation bar.
            pagerHashtagList.setSwipeable(false)
            // Stays disabled until showHashtagInfo receives a Success, so follow clicks cannot
            // happen before the favorited state is known.
            hashtagAction.isEnabled = false

            actionCall.setOnClickListener {
                // The block runs only if the editor flow may start. It then logs three events and
                // asks for a draft, which comes back as ShowCreateDraft.
                doIfCanStartEditorFlow {
                    Analytics.getEventTrackers().track(HashtagEvent.HashtagClickEvent.CTA(hashtag))
                    Analytics.getEventTrackers().track(HashtagEvent.HashtagClickEvent.Library(hashtag))
                    Analytics.getEventTrackers().track(HashtagEvent.DetailPageShot(hashtag, source))
                    viewModel.handleCreateDraft()
                }
            }

            actionShare.setOnClickListener {
                // Package names of the apps that can receive shared text
                val strings = activity?.packageManager?.let { packageManager ->
                    val shareIntent = Intent(Intent.ACTION_SEND, null).apply {
                        type = "text/*"
                    }
                    // The receivers' package names decide which default share actions are built.
                    packageManager.queryIntentActivities(shareIntent, 0)?.mapNotNull {
                        it.activityInfo.packageName
                    }
                } ?: listOf()

                // The first section holds the share targets derived from the installed receivers;
                // the second section holds fixed actions whose ids onActionSheetItemClick matches.
                val shares1 = ShareSection.getActionsForPackage(strings)

                val shares2 = mutableListOf(
                    ShareSection.ShareAction(
                        id = R.id.hashtag_copy_link,
                        icon = R.drawable.ic_icon_settings_link_black,
                        title = R.string.label_copy_item_link,
                        backgroundTint = R.color.off_white
                    ),
                    ShareSection.ShareAction(
                        id = R.id.content_feedback,
                        icon = R.drawable.ic_icon_feedback_black,
                        title = R.string.label_give_feedback,
                        backgroundTint = R.color.off_white
                    ),
                    ShareSection.ShareAction(
                        id = R.id.feed_option_report,
                        icon = R.drawable.ic_alert_16dp,
                        title = R.string.label_report_hashtag,
                        backgroundTint = R.color.off_white
                    )
                )

                // A new sheet with the share section and the more-options section is created on
                // each tap and stored so it can be dismissed later.
                actionSheet = ActionSheet.create(
                    items = listOf(
                        ShareSection().apply {
                            items = shares1
                            titleRes = R.string.label_action_share
                        },
                        ShareSection().apply {
                            items = shares2
                            titleRes = R.string.label_more_options
                        }
                    )
                ).also {
                    it.showIfNotShown(childFragmentManager)
                }
            }
        }

        observeViewModel()
    }

    private fun observeViewModel() {
        // Fail shows an error and Success renders the model; any other result type is ignored.
        viewModel.getViewStateLiveData().observe(viewLifecycleOwner) { result ->
            if (result is Fail) {
                handleError(result.error)
            } else if (result is Success) {
                showHashtagInfo(result.value)
            }
        }

        // Each event type maps to one handler, and most handlers start by dismissing the loading
        // dialog opened in onActionSheetItemClick.
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver { event ->
                when (event) {
                    is Dismiss -> {
                        Analytics.getEventTrackers().track(HashtagEvent.Follow(hashtag, Source.HashtagFollow))
                    }

                    is ShowCreateDraft -> {
                        val intent =
                            Intent(requireContext(), SelectVideoActivity::class.java).apply {
                                // The draft is passed under the key "draft", so
                                // SelectVideoActivity must read that same key.
                                putExtras(bundleOf(Pair("draft", event.draft)))
                            }
                        requireActivity().startActivity(intent)
                    }

                    is ShowShareableLink -> shareHashtagLink(event.clickedItem, event.url)

                    is ShowShareFailed -> {
                        showDomainError(event.error)
                    }

                    is ShowShareMore -> shareText3(event.url)

                    is ShowReportingSuccess -> showReportHashtagDone(event.reason)

                    is ShowReportingFailed -> {
                        showReportFailed(event.error.code, event.reason, event.reasonText)
                    }

                    is ShowFeedbackSuccess -> showFeedbackSubmitted(event.reason)

                    is ShowFeedbackFailed -> {
                        showFeedbackFailed(event.error.code, event.reason)
                    }
                }
            }
        )

        connectErrorEventFrom(viewModel)
    }

    private fun handleError(e: Throwable) {
        showError(e)
    }

    /**
     * Dismisses the loading dialog shown before the share request, then shows the domain error's
     * message as a toast.
     */
    private fun showDomainError(e: BaseDomainException) {
        dismissProgressDialog()
        displayCenterToast(getErrorMessageFor(e))
    }


    /**
     * The OK action repeats the report with the same reason and text, so a second failure shows
     * this dialog again.
     */
    private fun showReportFailed(code: Int, reason: String, reasonText : String?) {
        dismissProgressDialog()
        CommonDialog.create(
            getString(R.string.title_report_hashtag_fail),
            getString(R.string.message_report_hashtag_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                viewModel.handleReportHashtag(reason,reasonText)
            }
        }.showIfNeeded(childFragmentManager)

    }


    /**
     * The OK action resubmits the same feedback reason, so this dialog appears again if the retry
     * fails too.
     */
    private fun showFeedbackFailed(code: Int, reason: String) {
        dismissProgressDialog()
        CommonDialog.create(
            getString(R.string.title_feedback_failed),
            getString(R.string.message_feedback_failed),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                viewModel.handleFeedbackHashtag(reason)
            }
        }.showIfNeeded(childFragmentManager)

    }

    private fun showFeedbackSubmitted(message: String) {
        dismissProgressDialog()
        displayCenterToast(getString(R.string.message_feedback_submitted))
    }

    @SuppressLint("SetTextI18n")
    private fun showHashtagInfo(state: HashtagInfoUiModel) {
        binding.apply {
            labelTitle.text = state.title

            hashtagAction.apply {
                isEnabled = true
                if (state.isFavorited) {
                    showFollowingButton()
                } else {
                    showFollowButton()
                }

                setOnClick {
                    runWithLoginCheck(Source.FollowHashtag) {
                        if (state.isFavorited) {
                            showUnfollowConfirmation()
                        } else {
                            viewModel.handleHashtagActionClick()
                        }
                    }
                }
            }

            labelHashtagDesc.text = state.description

            hashtagImage.loadImage(
                state.thumbnailUrl,
                placeholder = R.drawable.ic_placeholder_hashtag,
                error = R.drawable.ic_placeholder_hashtag
            )
        }
    }

    /**
     * Stores false under tag_data so the button's own tag records that the hashtag is not
     * followed.
     */
    private fun showFollowButton() {
        binding.hashtagAction.apply {
            setTextColor(this@HashtagInfoFragment.resources.getColor(R.color.white))
            background = this@HashtagInfoFragment.resources.getDrawable(R.drawable.bg_cta_favourite)
            setTag(R.id.tag_data, false)
            text = getString(R.string.label_follow_cap)
        }
    }

    /**
     * Stores true under tag_data to mark the hashtag as followed, and uses the favourited
     * background and red text.
     */
    private fun showFollowingButton() {
        binding.hashtagAction.apply {
            setTextColor(this@HashtagInfoFragment.resources.getColor(R.color.ixdenex_red))
            background = this@HashtagInfoFragment.resources.getDrawable(R.drawable.bg_cta_favourited)
            setTag(R.id.tag_data, true)
            text = getString(R.string.label_following_cap)
        }
    }

    /**
     * The toggle runs only on the primary action, so cancelling leaves the follow state unchanged.
     */
    private fun showUnfollowConfirmation() {
        CommonDialog.create(
            getString(R.string.label_unfollow_subject, hashtag),
            primaryAction = getString(R.string.label_unfollow),
            secondaryAction = getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                viewModel.handleHashtagActionClick()
            }
        }.showIfNeeded(childFragmentManager)
    }

    /**
     * Handles the more-options share by opening the system chooser with the link as plain text. No
     * loading dialog is shown for this path, so none is dismissed here.
     */
    private fun shareText3(text: String) {
        ShareCompat.IntentBuilder(requireActivity())
            .setType("text/plain")
            .setText(text)
            .startChooser()
    }

    /**
     * Maps the report slug to a display label. The position of the slug's ReportType in values()
     * indexes the report_types array, so the array needs one entry per ReportType in declaration
     * order. For example, the third enum constant uses the third string.
     */
    private fun showReportHashtagDone(type: String) {
        dismissProgressDialog()
        Analytics.getEventTrackers().track(HashtagEvent.Report(hashtag, currentUserId()))
        val types = resources.getStringArray(R.array.report_types)
        val reportType = types[ReportType.values().indexOf(typeFromSlug(type))]
        val message = getString(R.string.message_report_hashtag_done, reportType)
        displayCenterToast(message)
    }


    /**
     * If the action carries an action_sheet_data target, the text goes straight to that target
     * through shareText. Otherwise shareWithFallback uses the action id, with the clipboard label
     * as the fallback message.
     */
    private fun shareHashtagLink(action: ShareSection.ShareAction, text: String) {
        dismissProgressDialog()
        actionSheet?.dismiss()

        val shareTarget = action.extras?.get("action_sheet_data") as String?
        if (shareTarget != null) {
            context?.let { it.shareText(shareTarget, text) }
        } else {
            val activity = requireActivity()
            activity.shareWithFallback(
                action.id,
                text,
                getString(R.string.label_share_copy_clipboard)
            )
        }
    }

    /**
     * Routes by id. Share targets are tracked and show a loading dialog, copy link shows a loading
     * dialog without tracking, report and feedback need a login, and share-more calls the view
     * model directly.
     */
    override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
        val id = clickedItem.id
        // The id comparison requires that fromResourceId returned the target whose resourceId
        // matches this item.
        ShareTarget.fromResourceId(clickedItem.id).let {
            if (it != null && id == it.resourceId) {
                Analytics.getEventTrackers().track(HashtagEvent.Share(hashtag, clickedItem.id.toShareMethod()))
                displayLoadingDialog()
                viewModel.handleShareContent(clickedItem)
            } else if (id == R.id.hashtag_copy_link) {
                displayLoadingDialog()
                viewModel.handleShareContent(clickedItem)
            } else if (id == R.id.feed_option_report) {
                runWithLoginCheck(Source.ReportHashtag) {
                    val hint = getString(R.string.hint_report_hashtag)
                    ReportingActionSheet.show(
                        fragmentManager = childFragmentManager,
                        fieldHint = hint, onReportDismissListener = {},
                        onReportSubmitListener = { reason, typeTag ->
                            displayLoadingDialog()
                            // Items without a report slug are reported with type "U"
                            viewModel.handleReportHashtag(typeTag.extras?.get("action_sheet_data") as String? ?: "U", reason)
                        }, onReportTypeSelectedListener = {})
                }

            } else if (id == R.id.content_feedback) {
                runWithLoginCheck(Source.FeedbackHashtag) {
                    FeedbackActionSheet.showFeedbackSheet(childFragmentManager,
                        onFeedbackDismissListener = {},
                        onFeedbackSubmitListener = {
                            displayLoadingDialog()
                            viewModel.handleFeedbackHashtag(getString(it.title!!))
                        },
                        onFeedbackTypeSelectedListener = {})
                }

            } else if (id == R.id.action_share_more) {
                // Passes isShareMore, so the view model replies with ShowShareMore, which opens
                // the system chooser instead of a specific target.
                viewModel.handleShareContent(clickedItem, isShareMore = true)
                Analytics.getEventTrackers().track(HashtagEvent.Share(hashtag, Type.ShareMethod.More))
            }
        }
    }

    /**
     * Logged-out users get the sign-up screen with the given source, and the action is dropped
     * rather than run after sign-up.
     */
    private fun runWithLoginCheck(source: Source, action: () -> Unit) {
        if (isUserLoggedIn()) action() else displaySignUp(source)
    }
}
