/*
 * Gives typed access to the home screen's inflated view tree: app bar, tab labels, notification
 * badge, livestream entry, shimmer placeholder, feed list and error view. inflate builds the tree
 * from the fragment_home_content_revamp resource, adds it to the parent if asked, and hands the
 * root to bind. bind looks up each required child by id in a fixed order. Only when every lookup
 * succeeds does it call the private constructor, which stores the views in public final fields. A
 * missing child stops the lookups, and its id is turned into a resource name for a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMAnimatedRippleContainer;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class FragmentHomeContentBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and returned by getRoot. bind casts the given view to
     * ConstraintLayout, so a root of any other type fails there with a ClassCastException before
     * this is ever set.
     */
    private final ConstraintLayout rootView;

    public final AppBarLayout appBar;

    public final LMAnimatedRippleContainer badgeBg;

    public final Barrier barrierCategory;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final CommonContentErrorView errorView;

    public final ContentAwareRecyclerView feedList;

    /**
     * Holds a nested binding over the included shimmer layout, not the raw view. bind builds it by
     * passing the view found under include_shimmer_layout to ClipDetailBinding.bind.
     */
    public final ClipDetailBinding includeShimmerLayout;

    public final AppCompatImageView ivLivestream;

    public final FrameLayout layoutContent;

    public final LottieAnimationView lottieAnimDot;

    public final AppCompatImageView notificationIcon;

    public final LMSwipeRefreshLayout refreshList;

    public final LinearLayout searchIcon;

    public final ShimmerFrameLayout shimmerLayout;

    public final RelativeLayout toolbarLayout;

    public final TextView tvAdd;

    public final TextView tvDraft;

    public final TextView tvFavorite;

    public final TextView tvFollowing;

    public final TextView tvForYou;

    public final TextView tvMusic;

    public final TextView tvNotificationCount;

    public final TextView tvTemplate;

    public final FrameLayout viewLivestream;

    /**
     * Private, so instances come only from bind, which reaches this call only after every id
     * lookup returned non-null; callers can use those view fields without null checks.
     */
    private FragmentHomeContentBinding(ConstraintLayout rootView, AppBarLayout appBar,
            LMAnimatedRippleContainer badgeBg, Barrier barrierCategory,
            CollapsingToolbarLayout collapsingToolbar, CommonContentErrorView errorView,
            ContentAwareRecyclerView feedList, ClipDetailBinding includeShimmerLayout,
            AppCompatImageView ivLivestream, FrameLayout layoutContent,
            LottieAnimationView lottieAnimDot, AppCompatImageView notificationIcon,
            LMSwipeRefreshLayout refreshList, LinearLayout searchIcon,
            ShimmerFrameLayout shimmerLayout, RelativeLayout toolbarLayout, TextView tvAdd,
            TextView tvDraft, TextView tvFavorite, TextView tvFollowing,
            TextView tvForYou, TextView tvMusic, TextView tvNotificationCount,
            TextView tvTemplate, FrameLayout viewLivestream) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.badgeBg = badgeBg;
        this.barrierCategory = barrierCategory;
        this.collapsingToolbar = collapsingToolbar;
        this.errorView = errorView;
        this.feedList = feedList;
        this.includeShimmerLayout = includeShimmerLayout;
        this.ivLivestream = ivLivestream;
        this.layoutContent = layoutContent;
        this.lottieAnimDot = lottieAnimDot;
        this.notificationIcon = notificationIcon;
        this.refreshList = refreshList;
        this.searchIcon = searchIcon;
        this.shimmerLayout = shimmerLayout;
        this.toolbarLayout = toolbarLayout;
        this.tvAdd = tvAdd;
        this.tvDraft = tvDraft;
        this.tvFavorite = tvFavorite;
        this.tvFollowing = tvFollowing;
        this.tvForYou = tvForYou;
        this.tvMusic = tvMusic;
        this.tvNotificationCount = tvNotificationCount;
        this.tvTemplate = tvTemplate;
        this.viewLivestream = viewLivestream;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeContentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets the parent supply layout parameters for the
        // root, and the inflater then returns the inflated root rather than the parent. Adding the
        // root by hand below gives the same attachment while keeping the root as the value passed
        // to bind.
        View root = inflater.inflate(R.layout.fragment_home_content_revamp, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, since addView is called on it
            // directly. With false, a null parent is simply passed on to the inflater.
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required child is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    public static FragmentHomeContentBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The labeled block sends every failed lookup to one shared error path after it. Lookups
        // run in the order below, so only the first missing id is reported. For example, if appbar
        // is found but badge_bg is absent, id is R.id.badge_bg at the break and none of the later
        // lookups run.
        missingId: {
            id = R.id.appbar;
            // findChildViewById searches below rootView and returns null when no view has the id.
            // Its generic result is assigned straight to the declared widget type, so a view with
            // the right id but a different class fails with a ClassCastException rather than the
            // missing-view message.
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.badge_bg;
            LMAnimatedRippleContainer badgeBg = ViewBindings.findChildViewById(rootView, id);
            if (badgeBg == null) {
                break missingId;
            }

            id = R.id.barrier_category;
            // Barrier is a ConstraintLayout helper, yet it is required here just like the visible
            // widgets.
            Barrier barrierCategory = ViewBindings.findChildViewById(rootView, id);
            if (barrierCategory == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.error_view;
            CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }

            id = R.id.feed_list;
            ContentAwareRecyclerView feedList = ViewBindings.findChildViewById(rootView, id);
            if (feedList == null) {
                break missingId;
            }

            id = R.id.include_shimmer_layout;
            // Looked up as a plain View because it is the root of an included layout; its typed
            // children come from the nested binding built next.
            View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (includeShimmerLayout == null) {
                break missingId;
            }
            // Runs only after the include is known to exist. Because it runs before the remaining
            // lookups, anything ClipDetailBinding.bind throws surfaces ahead of a missing
            // iv_livestream or any later view.
            ClipDetailBinding binding_includeShimmerLayout = ClipDetailBinding.bind(includeShimmerLayout);

            id = R.id.iv_livestream;
            AppCompatImageView ivLivestream = ViewBindings.findChildViewById(rootView, id);
            if (ivLivestream == null) {
                break missingId;
            }

            id = R.id.layout_content;
            FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.lottie_anim_dot;
            LottieAnimationView lottieAnimDot = ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimDot == null) {
                break missingId;
            }

            id = R.id.notification_icon;
            AppCompatImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (notificationIcon == null) {
                break missingId;
            }

            id = R.id.refresh_list;
            LMSwipeRefreshLayout refreshList = ViewBindings.findChildViewById(rootView, id);
            if (refreshList == null) {
                break missingId;
            }

            id = R.id.search_icon;
            LinearLayout searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = R.id.shimmer_layout;
            ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_draft;
            TextView tvDraft = ViewBindings.findChildViewById(rootView, id);
            if (tvDraft == null) {
                break missingId;
            }

            id = R.id.tv_favorite;
            TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
            if (tvFavorite == null) {
                break missingId;
            }

            id = R.id.tv_following;
            TextView tvFollowing = ViewBindings.findChildViewById(rootView, id);
            if (tvFollowing == null) {
                break missingId;
            }

            id = R.id.tv_foryou;
            TextView tvForYou = ViewBindings.findChildViewById(rootView, id);
            if (tvForYou == null) {
                break missingId;
            }

            id = R.id.tv_music;
            TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvMusic == null) {
                break missingId;
            }

            id = R.id.tv_notification_count;
            TextView tvNotificationCount = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationCount == null) {
                break missingId;
            }

            id = R.id.tv_template;
            TextView tvTemplate = ViewBindings.findChildViewById(rootView, id);
            if (tvTemplate == null) {
                break missingId;
            }

            id = R.id.view_livestream;
            FrameLayout viewLivestream = ViewBindings.findChildViewById(rootView, id);
            if (viewLivestream == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The arguments follow the constructor's
            // parameter order, and the cast requires the layout root to be a ConstraintLayout.
            return new FragmentHomeContentBinding((ConstraintLayout) rootView, appBar, badgeBg, barrierCategory,
                    collapsingToolbar, errorView, feedList, binding_includeShimmerLayout, ivLivestream, layoutContent,
                    lottieAnimDot, notificationIcon, refreshList, searchIcon, shimmerLayout, toolbarLayout, tvAdd,
                    tvDraft, tvFavorite, tvFollowing, tvForYou, tvMusic, tvNotificationCount, tvTemplate,
                    viewLivestream);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers therefore see a missing layout child as a NullPointerException, the same type as
        // an ordinary null reference.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
