/*
 * Lists the users who liked one ixdenex and lets the viewer follow or unfollow them or open their
 * profiles. providePresenter builds the presenter from the like-list, unfollow and block use
 * cases, passing ixdenexId and this fragment as its view, and provideInternalView then binds the
 * layout and creates the adapter. The presenter reports back through the LikesListView callbacks,
 * which refresh the adapter and the swipe spinner, while row taps arrive through
 * LikesListAdapter.ActionListener and are passed to the presenter. Follow changes flip the row
 * state when they start and restore it when they fail.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdenex.android.R;
import api.endpoints.LikeListApi;
import api.endpoints.ProfileApi;
import app.coroutines.AppDispatcherProvider;
import app.user.follow.FollowApi;
import com.ixdenex.android.app.data.analytics.UserAnalytics;
import com.ixdenex.android.app.data.usecase.social.ixdenex.APIGetRelativeIxdenexLikeList;
import com.ixdenex.android.app.data.usecase.social.user.UnfollowUserUseCase;
import com.ixdenex.android.app.data.usecase.social.user.UserBlockUseCase;
import com.ixdenex.android.app.data.util.SystemUtilityKt;
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.app.util.IxdenexDialogUtils;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;
import com.ixdenex.android.app.ui.screen.social.SocialLandingFragment;
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.platform.data.di.api.DependencyResolver;

import java.util.List;

import kotlin.Unit;
import service.ServiceFactoryKt;
import timber.log.Timber;

/**
 * Shows the users who liked one ixdenex. It is the view for IxdenexLikesListPresenter and handles
 * row actions from LikesListAdapter.
 */
@ScreenLayout(resourceLayout = R.layout.fragment_like_list)
public class IxdenexLikesListFragment extends BaseNavFragment<IxdenexLikesListPresenter, LikesListView> implements LikesListView, LikesListAdapter.ActionListener {
    @BindView(R.id.label_title)
    TextView appBarTitleLabel;
    @BindView(R.id.user_list)
    public ContentAwareRecyclerView ixdenexLikeList;
    @BindView(R.id.error_view)
    public CommonContentErrorView ixdenexLikeListErrorView;
    /**
     * Filled by onPrepare from the "ixdenex_id" key of a saved state bundle, then handed to the
     * presenter in providePresenter.
     */
    public String ixdenexId;
    private LikesListAdapter likesAdapter;
    /**
     * Kept from providePresenter so the click handlers and callbacks below can reach it.
     */
    private IxdenexLikesListPresenter presenter;
    @BindView(R.id.refresh_user_list)
    public LMSwipeRefreshLayout refreshIxdenexLikeList;
    @BindView(R.id.search_bar)
    public View searchBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private void showNotLoggedInDialog() {
        // The first two text arguments both use the not-logged-in message, and the lambda after
        // them routes the chosen button to onNotLoggedInResult.
        IxdenexDialogUtils.Companion.showConfirmDialog(getActivity(), getString(R.string.message_not_logged_in), getString(R.string.message_not_logged_in), getString(R.string.label_social_action), getString(R.string.label_button_cancel), null, false, null, (dialog, which) -> onNotLoggedInResult(dialog, which), null);
    }

    private void onNotLoggedInResult(DialogInterface dialog, int which) {
        // Cancel or dismiss does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.presenter.navigateTo(SocialLandingFragment.class, null);
        }
    }

    private void onNavigationClick(View view) {
        // The toolbar's back arrow and the back press in shouldConsumeBackPress both go through
        // presenter.navigateBack, so either leaves the screen the same way.
        this.presenter.navigateBack(null);
    }

    private Unit unfollowUser(User user, Dialog dialog) {
        this.presenter.unfollow(user);
        return null;
    }

    private Unit removeUserOnCancel(User user, Dialog dialog) {
        this.likesAdapter.updateUser(user);
        return null;
    }

    private Unit removeUserOnUnfollow(User user) {
        this.likesAdapter.updateUser(user);
        return null;
    }

    @Override
    public void onUnfollowStarted(User user) {
        // Flips the row's button before the request ends; onUnfollowFailed sets it back to true.
        this.likesAdapter.setFollowState(user, false);
    }

    @Override
    public void onFollowStarted(User user) {
        // Same early flip for follow; onFollowFailed sets it back to false.
        this.likesAdapter.setFollowState(user, true);
    }

    @Override
    public void onUserClick(View view, User user) {
        // Tapping the row, display name, username or avatar all open the same profile through the
        // presenter.
        this.presenter.openProfile(user);
    }

    @Override
    public void onDisplayNameClick(View view, User user) {
        this.presenter.openProfile(user);
    }

    @Override
    public void onUsernameClick(View view, User user) {
        this.presenter.openProfile(user);
    }

    @Override
    public void onAvatarClick(View view, User user) {
        this.presenter.openProfile(user);
    }

    @Override
    public void onLikesLoaded(int lastRequestPage, List<IxdenexLike> users, boolean loadMore) {
        // A first page replaces the adapter's items rather than appending, so a pull-to-refresh
        // never duplicates rows; loadMore switches the list's paging on or off for the next page.
        this.refreshIxdenexLikeList.setRefreshing(false);
        this.ixdenexLikeList.setEnableLoadMore(loadMore);
        this.likesAdapter.clearItems();
        this.likesAdapter.addItems(users);
        this.likesAdapter.notifyDataSetChanged();
        // Logs the count after replacement; with 20 likes returned it logs 20, since the old rows
        // were cleared first.
        Timber.e("Likes: %s", this.likesAdapter.getItemCount());
    }

    @Override
    public void onMoreLikesLoaded(int lastRequestPage, List<IxdenexLike> users, boolean loadMore) {
        // Later pages are appended to the rows already shown, and the refresh spinner is left as
        // it is.
        this.ixdenexLikeList.setEnableLoadMore(loadMore);
        this.likesAdapter.addItems(users);
        this.likesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLikesLoading() {
        this.refreshIxdenexLikeList.setRefreshing(true);
    }

    @Override
    public void onLoadLikesFailed(int message) {
        // A failed load only stops the spinner; the rows already shown stay and the error view is
        // not made visible here.
        this.refreshIxdenexLikeList.setRefreshing(false);
    }

    @Override
    public void onLoadingMoreLikes() {
    }

    @Override
    public void onCurrentUserLoaded(User user) {
        // A failed load of the signed-in user sets this back to null in onCurrentUserLoadFailed.
        this.likesAdapter.setCurrentUser(user);
    }

    @Override
    public void onCurrentUserLoadFailed(int error) {
        this.likesAdapter.setCurrentUser(null);
    }

    @Override
    public void onUnfollowSucceeded(User user) {
        this.likesAdapter.updateUser(user);
    }

    @Override
    public void onFollowSucceeded(User user) {
        this.likesAdapter.updateUser(user);
        // Tracked only on success, with "like_list" as the source.
        UserAnalytics.Companion.trackFollow(user.getId(), user.getUsername(), "like_list");
    }

    @Override
    public void onFollowFailed(User user, int error) {
        // The row is refreshed from the returned user and its button forced back to not-following,
        // undoing onFollowStarted. Only error 521 shows the not-logged-in dialog; other follow
        // failures show nothing.
        this.likesAdapter.updateUser(user);
        this.likesAdapter.setFollowState(user, false);
        if (error == 521) {
            showNotLoggedInDialog();
        }
    }

    @Override
    public void onUnfollowFailed(User user, int error) {
        // Mirror of onFollowFailed with the button back to following; error 521 asks the viewer to
        // sign in, and any other code shows a failure message naming the user.
        this.likesAdapter.updateUser(user);
        this.likesAdapter.setFollowState(user, true);
        if (error == 521) {
            showNotLoggedInDialog();
        } else {
            showMessageDialog("", getString(R.string.message_failed_unfollow, user.getUsername()), null, null);
        }
    }

    @Override
    public void onFollowClick(View sender, User user) {
        // Unfollowing asks for confirmation and the presenter is called only from that dialog's
        // callback; following starts at once.
        if (user.isFollowing()) {
            SystemUtilityKt.showUnfollowDialog(this, user.getUsername(), dialog -> unfollowUser(user, dialog));
        } else {
            this.presenter.follow(user);
        }
    }

    @Override
    public void onLoadMoreLikesFailed(int error) {
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // ixdenexId is set only when the bundle is non-null. The presenter takes ixdenexId once,
        // at creation, so a later assignment here never reaches it.
        if (savedInstanceState != null) {
            this.ixdenexId = savedInstanceState.getString("ixdenex_id");
        }
    }

    @Override
    public boolean shouldConsumeBackPress() {
        this.presenter.navigateBack(null);
        return true;
    }

    @Override
    public IxdenexLikesListPresenter providePresenter() {
        // Each call builds a new presenter and new use cases; the like-list and block use cases
        // take services from the service factory, the unfollow one from DependencyResolver using
        // this fragment's context.
        APIGetRelativeIxdenexLikeList getIxdenexLikes = new APIGetRelativeIxdenexLikeList(ServiceFactoryKt.createService(LikeListApi.class), AppDispatcherProvider.INSTANCE);
        IxdenexLikesListPresenter ixdenexLikesListPresenter = new IxdenexLikesListPresenter(this.ixdenexId, "Like List", getIxdenexLikes, new UnfollowUserUseCase(DependencyResolver.createService(requireContext(), FollowApi.class)), new UserBlockUseCase(ServiceFactoryKt.createService(ProfileApi.class)), this);
        this.presenter = ixdenexLikesListPresenter;
        return ixdenexLikesListPresenter;
    }

    @Override
    public LikesListView provideInternalView() {
        // setupViews creates likesAdapter. Every presenter callback uses it, so none of them may
        // run before this. The layout's views are bound first.
        ButterKnife.bind(this, requireView());
        setupViews();
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 336 reloads the list through presenter.refresh; other results
        // get only the superclass handling.
        if (requestCode == 336) {
            this.presenter.refresh();
        }
    }

    public LikesListView setupViews() {
        this.appBarTitleLabel.setText(R.string.title_likes);
        this.toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        // Inside the error view only the message label stays visible, and the
        // error view itself starts hidden.
        this.ixdenexLikeListErrorView.getActionView().setVisibility(View.GONE);
        this.ixdenexLikeListErrorView.getHeaderLabel().setVisibility(View.GONE);
        this.ixdenexLikeListErrorView.getIconDisplay().setVisibility(View.GONE);
        this.ixdenexLikeListErrorView.getMessageLabel().setTextColor(getResources().getColor(R.color.ixdenex_text_color_common_light_2));
        this.ixdenexLikeListErrorView.setVisibility(View.GONE);
        // The fragment is the adapter's action listener, so every row tap returns to the
        // ActionListener methods above.
        LikesListAdapter likesListAdapter = new LikesListAdapter();
        this.likesAdapter = likesListAdapter;
        likesListAdapter.setActionListener(this);
        this.ixdenexLikeList.setHasFixedSize(true);
        this.ixdenexLikeList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.ixdenexLikeList.setRefreshLayout(this.refreshIxdenexLikeList);
        this.ixdenexLikeList.setAdapter(this.likesAdapter);
        // Pull-to-refresh and reaching the end of the list are forwarded to the presenter's
        // refresh and loadMore.
        this.ixdenexLikeList.setContentActionListener(new ContentAwareRecyclerView.ContentActionListener() {
            @Override
            public void onRefresh() {
                IxdenexLikesListFragment.this.presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                IxdenexLikesListFragment.this.presenter.loadMore();
            }
        });
        // With no header or footer rows, data positions equal adapter positions; the last is count
        // minus one, e.g. 19 for 20 likes and -1 for an empty list.
        this.ixdenexLikeList.setAdapterContentCallback(new ContentAwareRecyclerView.AdapterContentCallback() {
            @Override
            public int getHeaderCount() {
                return 0;
            }

            @Override
            public int getFooterCount() {
                return 0;
            }

            @Override
            public int getItemCount() {
                return IxdenexLikesListFragment.this.likesAdapter.getItemCount();
            }

            @Override
            public int getLastDataPosition() {
                return IxdenexLikesListFragment.this.likesAdapter.getItemCount() - 1;
            }
        });
        // touch events are never consumed by this list
        this.ixdenexLikeList.setTouchEventDispatcher(event -> false);
        // The hidden search bar takes no space, and the refresh layout's top margin is zeroed as
        // well.
        this.searchBar.setVisibility(View.GONE);
        ((ConstraintLayout.LayoutParams) this.refreshIxdenexLikeList.getLayoutParams()).topMargin = 0;
        return this;
    }
}
