/*
 * Shows the users who liked one item inside a feed detail screen, with a follow or unfollow button
 * on each row and an optional comment box. createPresenter reads the "ixdenex_id" argument, builds
 * the use cases and LikesPresenter, and creates the adapter. onViewCreated then wires that adapter
 * into the recycler view, routes pull-to-refresh and load-more to the presenter, and starts the
 * first refresh. The LikesView methods rewrite the adapter and the error view. Follow changes
 * arrive both from row taps and from a global FollowEvent stream, and both paths update the same
 * adapter rows.
 */
package com.ixdenex.android.app.ui.screen.feed.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import bc.IxdenexApi
import bc.UserApi
import com.ixdenex.android.NavGraphDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.data.usecase.social.ixdenex.LikesUseCase
import com.ixdenex.android.app.data.usecase.social.user.APIFollowUser
import com.ixdenex.android.app.data.usecase.social.user.APIUnfollowUser
import com.ixdenex.android.app.data.util.getColorCompat as colorOf
import com.ixdenex.android.app.data.util.showUnfollowConfirmation
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout as FragmentConfig
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.navigation.withNavController
import com.ixdenex.android.app.ui.screen.userlist.likes.LikesListAdapter
import com.ixdenex.android.app.ui.screen.userlist.likes.LikesPresenter
import com.ixdenex.android.app.ui.screen.userlist.likes.LikesView
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.events.types.UserProfileEvent
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.TooManyRequestException
import com.ixdenex.android.mvvm.GlobalEventBus
import auth.AuthenticationRequiredException as LoginRequiredException
import ld.Injector
import nd.FollowEvent
import nf.LoginPrompt
import ng.Analytics
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.ui.binding.FeedDetailLikesBinding as FragmentFeedDetailLikesBinding
@FragmentConfig(resourceLayout = R.layout.fragment_feed_detail_likes)
class LikesFragment :
    BaseNavFragment<LikesPresenter, LikesView>(),
    LikesView,
    LikesListAdapter.LikesAdapterListener,
    FeedDetailPage.FeedDetailListener {

    companion object Factory {
        /**
         * The callback is kept in a field, not in the bundle. A fragment rebuilt from its
         * arguments alone keeps the empty default action.
         */
        fun newInstance(bundle: Bundle?, onComment: () -> Unit): LikesFragment =
            LikesFragment().also {
                it.arguments = bundle
                it.onCommentAction = onComment
            }
    }

    private var binding: FragmentFeedDetailLikesBinding? = null
    /**
     * Throws a NullPointerException outside the window between createBindingView and
     * onDestroyView.
     */
    private val requireBinding get() = binding!!
    /**
     * Set in createPresenter. When it is null, onViewCreated skips the first refresh and the list
     * stays empty until refreshLikes runs.
     */
    private var ixdenexId: String? = null
    private var onCommentAction: () -> Unit = { }
    /**
     * Missing arguments or a missing key both give true, so the comment box is shown unless the
     * caller passes false.
     */
    private val showCommentBox: Boolean by lazy { arguments?.getBoolean("arg_show_comment_box", true) ?: true }

    /**
     * Must run before onViewCreated, because it also assigns likesAdapter. requireParentFragment
     * throws when there is no parent, while the safe cast passes null when the parent is not a
     * BaseNavFragment.
     */
    override fun createPresenter(): LikesPresenter {
        ixdenexId = arguments?.getString("ixdenex_id")
        val likesUseCase = LikesUseCase(Injector.get(this, IxdenexApi::class.java))
        val svc = Injector.get(this, UserApi::class.java)
        val followUser = APIFollowUser(svc)
        val unfollowUser = APIUnfollowUser(svc)
        likesAdapter = LikesListAdapter()
        return LikesPresenter(
            ixdenexId,
            "Like List",
            likesUseCase,
            followUser,
            unfollowUser,
            requireParentFragment() as? BaseNavFragment<*, *>
        )
    }

    /**
     * Assigned in createPresenter. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var likesAdapter: LikesListAdapter

    override fun createBindingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes attachToRoot as false because the fragment framework attaches the returned root
        // itself.
        binding = FragmentFeedDetailLikesBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reduces the error view to its recoloured message label and keeps it hidden until
        // showLikes finds no likes or showError runs.
        with(requireBinding.errorView) {
            actionView.hide()
            actionView.hide()
            headerLabel.hide()
            iconDisplay.hide()
            messageLabel.setTextColor(colorOf(this@LikesFragment, R.color.ixdenex_text_color_common_light_2))
            hide()
        }
        likesAdapter.setListener(this)
        requireBinding.recyclerView.setHasFixedSize(true)
        requireBinding.recyclerView.setEnableLoadMore(true)
        requireBinding.recyclerView.setLayoutManager(LinearLayoutManager(requireBinding.recyclerView.context))
        requireBinding.recyclerView.setRefreshLayout(requireBinding.refreshLayout)
        requireBinding.recyclerView.setAdapter(likesAdapter)
        requireBinding.recyclerView.setContentActionListener(object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                presenter.refresh()
            }

            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
        // Reports no header or footer and makes the total equal the adapter count, so only liked
        // users count as content.
        requireBinding.recyclerView.setAdapterContentCallback(object :
            ContentAwareRecyclerView.AdapterContentCallback {
            override fun getCount(): Int = likesAdapter.contentCount
            override fun getTotalCount(): Int = likesAdapter.contentCount
            override fun getHeaderCount(): Int = 0
            override fun getFooterCount(): Int = 0
        })
        // TouchListener always returns false, so it never consumes a touch event.
        requireBinding.recyclerView.setTouchEventDispatcher(TouchListener())
        (requireBinding.refreshLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = 0
        with(requireBinding.commentBox) {
            root.isVisible = showCommentBox
            // Opening the comment editor is left to the host's callback from newInstance.
            commentInput.setOnClickListener { onCommentAction.invoke() }
        }
        ixdenexId?.let {
            presenter.setIxdenexId(it)
            presenter.refresh()
        }
        // Collected in the view lifecycle scope, so collection stops with the view, before the
        // binding is used after being cleared. A follow marks the row as following and then
        // redraws it; an unfollow clears the flag and then redraws it.
        GlobalEventBus.observe<FollowEvent>()
            .onEach {
                if (it.isFollowing) {
                    onFollowSucceeded(it.user)
                    updateUser(it.user)
                } else {
                    onUnfollowSucceeded(it.user)
                    onUserRefreshed(it.user)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // Cleared before super so no view references outlive the view.
        binding = null
        super.onDestroyView()
    }

    private fun showRequiresLoginDialog() {
        LoginPrompt.show(this)
    }

    /**
     * BaseNavFragment
     */
    override fun isToolbarVisible(): Boolean = true

    /**
     * LikesAdapterListener
     */
    override fun onItemActionClicked(view: View, user: User) {
        // Only an unfollow asks for confirmation. Cancel and dismiss redraw the row from the
        // unchanged user, so the button shows the current following state again.
        if (user.isFollowing) {
            showUnfollowConfirmation(
                this@LikesFragment,
                user.username,
                onConfirm = { presenter.unfollow(user) },
                onCancel = { likesAdapter.updateItem(user) },
                onDismiss = { likesAdapter.updateItem(user) }
            )
        } else {
            // A follow is sent straight away, without a dialog.
            presenter.follow(user)
        }
    }

    override fun onItemClicked(view: View, user: User) {
        withNavController(this@LikesFragment) { nav ->
            nav.navigate(NavGraphDirections.toUserProfile(user.username))
        }
    }

    override fun onUserProfilePicClicked(view: View, user: User) {
        // Only a tap on the profile picture is tracked. All four click handlers open the same
        // profile, keyed by username.
        Analytics.tracker.track(UserProfileEvent.Clicked(Source.LikeList, user.id))
        withNavController(this@LikesFragment) { nav ->
            nav.navigate(NavGraphDirections.toUserProfile(user.username))
        }
    }

    override fun onUsernameClicked(view: View, user: User) {
        withNavController(this@LikesFragment) { nav ->
            nav.navigate(NavGraphDirections.toUserProfile(user.username))
        }
    }

    override fun onUserDisplayNameClicked(view: View, user: User) {
        withNavController(this@LikesFragment) { nav ->
            nav.navigate(NavGraphDirections.toUserProfile(user.username))
        }
    }

    /**
     * Custom
     */
    fun refreshLikes(any: Any) {
        // A null or non-Bundle argument passes a null id to the presenter before the refresh.
        val bundle: Bundle? = any as? Bundle
        presenter.setIxdenexId(bundle?.getString("ixdenex_id"))
        presenter.refresh()
    }

    override fun getMvpView(): LikesView = this

    /**
     * LikesView
     */
    override fun onRefreshStarted() {
        // Clears the rows and shows the spinner, so stale likes and old errors vanish while
        // loading.
        requireBinding.errorView.hide()
        likesAdapter.clear()
        likesAdapter.notifyDataSetChanged()
        requireBinding.refreshLayout.isRefreshing = true
    }

    /**
     * Replaces the whole list whatever the page number, then enables load-more only when hasMore
     * is true. An empty result shows the no-likes message in the error view.
     */
    override fun showLikes(page: Int, likes: List<IxdenexLike>, hasMore: Boolean) {
        requireBinding.refreshLayout.isRefreshing = false
        requireBinding.recyclerView.setEnableLoadMore(hasMore)
        likesAdapter.clear()
        likesAdapter.addAll(likes)
        likesAdapter.notifyDataSetChanged()
        if (likes.isEmpty()) {
            requireBinding.errorView.messageLabel.text = getString(R.string.message_no_likes)
            requireBinding.errorView.messageLabel.show()
            requireBinding.errorView.show()
        }
    }

    /**
     * Adds to the end of the existing rows and leaves the refresh spinner alone.
     */
    override fun appendLikes(page: Int, likes: List<IxdenexLike>, hasMore: Boolean) {
        requireBinding.recyclerView.setEnableLoadMore(hasMore)
        likesAdapter.addAll(likes)
        likesAdapter.notifyDataSetChanged()
    }

    override fun onLoadFailed(error: Throwable) {
    }

    override fun showError(error: Throwable) {
        // Stops the spinner and shows the message from getErrorMessage in place of the list
        // content.
        requireBinding.refreshLayout.isRefreshing = false
        requireBinding.errorView.messageLabel.text = getErrorMessage(error)
        requireBinding.errorView.messageLabel.show()
        requireBinding.errorView.show()
    }

    override fun hideErrorView() {
        requireBinding.errorView.hide()
    }

    override fun setViewingUser(viewingUser: User) {
        likesAdapter.setViewingUser(viewingUser)
    }

    override fun clearLikes(page: Int) {
        // Resets only the adapter's viewing user; the rows stay until the next refresh or
        // showLikes.
        likesAdapter.setViewingUser(null)
    }

    override fun updateUser(viewingUser: User) {
        likesAdapter.updateItem(viewingUser)
    }

    override fun onUserRefreshed(viewingUser: User) {
        likesAdapter.updateItem(viewingUser)
    }

    override fun onFollowSucceeded(user: User) {
        likesAdapter.setFollowing(user, true)
    }

    /**
     * Redraws the row and forces it back to not following. Only a login error gives feedback, by
     * opening the login prompt.
     */
    override fun onFollowFailed(user: User, error: Throwable) {
        likesAdapter.updateItem(user)
        likesAdapter.setFollowing(user, false)
        if (error is LoginRequiredException) {
            showRequiresLoginDialog()
        }
    }

    override fun onUnfollowSucceeded(user: User) {
        likesAdapter.setFollowing(user, false)
    }

    /**
     * Restores the row to following. A login error opens the login prompt, a
     * TooManyRequestException stays silent, and any other error shows a dialog naming the user.
     */
    override fun onUnfollowFailed(user: User, error: Throwable) {
        likesAdapter.updateItem(user)
        likesAdapter.setFollowing(user, true)
        when (error) {
            is LoginRequiredException -> showRequiresLoginDialog()
            !is TooManyRequestException -> showErrorDialog(message = getString(R.string.message_failed_unfollow, user.username))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 336 reloads the list; other codes are ignored.
        when (requestCode) {
            336 -> {
                presenter.refresh()
            }
        }
    }

    /**
     * Hands the recycler view a dispatcher that never claims a touch, so scrolling and row clicks
     * behave as usual.
     */
    class TouchListener internal constructor() : ContentAwareRecyclerView.TouchEventDispatcher {

        override fun onTouch(ev: MotionEvent?): Boolean {
            return false
        }
    }
}
