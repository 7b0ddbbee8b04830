/*
 * Binds the fragment_explore_categories layout: an app bar with toolbar and title, a swipe-refresh
 * wrapper and an Epoxy list of categories, a shimmer placeholder, and error-state views with a
 * retry text. inflate creates the tree detached, optionally adds it to parent and calls bind. bind
 * resolves twelve children by id in a fixed order. For the included shimmer view it delegates to
 * CategoryStatesBinding.bind and stores the resulting nested binding. The first missing id ends
 * the lookup with NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * Binding for fragment_explore_categories. includeShimmerLayout is the nested binding of the
 * include_shimmer_layout view, and shimmerLayout is the view with id shimmer_layout.
 */
public final class FragmentExploreCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * A ConstraintLayout Group toggles the visibility of the views it references as one unit.
   */
  @NonNull
  public final Group gpErrorState;

  @NonNull
  public final ImageView imgErrorState;

  @NonNull
  public final CategoryStatesBinding includeShimmerLayout;

  /**
   * The lookup requires an LMSwipeRefreshLayout or a subclass; any other view type under
   * refresh_content fails the assignment with ClassCastException.
   */
  @NonNull
  public final LMSwipeRefreshLayout refreshContent;

  @NonNull
  public final EpoxyRecyclerView rvCategories;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvErrorState;

  @NonNull
  public final TextView tvJoined;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTitle;

  private FragmentExploreCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Group gpErrorState, @NonNull ImageView imgErrorState,
      @NonNull CategoryStatesBinding includeShimmerLayout, @NonNull LMSwipeRefreshLayout refreshContent,
      @NonNull EpoxyRecyclerView rvCategories, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvErrorState, @NonNull TextView tvJoined,
      @NonNull TextView tvRetry, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.gpErrorState = gpErrorState;
    this.imgErrorState = imgErrorState;
    this.includeShimmerLayout = includeShimmerLayout;
    this.refreshContent = refreshContent;
    this.rvCategories = rvCategories;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
    this.tvErrorState = tvErrorState;
    this.tvJoined = tvJoined;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * inflates detached with parent used for layout params, adds the root to parent only when
   * attachToParent is true, then calls bind, which throws if the layout lacks a required id.
   */
  @NonNull
  public static FragmentExploreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_explore_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreCategoriesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.gp_error_state;
      Group gpErrorState = ViewBindings.findChildViewById(rootView, R.id.gp_error_state);
      if (gpErrorState == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, R.id.img_error_state);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // come from the nested bind call below.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, R.id.include_shimmer_layout);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by the nested bind leaves this
      // method before refresh_content and later ids are checked, and bypasses the missing-id
      // message built here.
      CategoryStatesBinding bindingShimmerLayout = CategoryStatesBinding.bind(includeShimmerLayout);

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshContent = ViewBindings.findChildViewById(rootView, R.id.refresh_content);
      if (refreshContent == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      // EpoxyRecyclerView is required as the type; a plain RecyclerView with id rv_categories
      // fails the assignment with ClassCastException.
      EpoxyRecyclerView rvCategories = ViewBindings.findChildViewById(rootView, R.id.rv_categories);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, R.id.shimmer_layout);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, R.id.tv_error_state);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView tvJoined = ViewBindings.findChildViewById(rootView, R.id.tv_joined);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, R.id.tv_retry);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // bindingShimmerLayout, not the raw included view, fills the includeShimmerLayout slot; the
      // root cast to ConstraintLayout happens only after all twelve lookups succeed.
      return new FragmentExploreCategoriesBinding((ConstraintLayout) rootView, appbar,
          gpErrorState, imgErrorState, bindingShimmerLayout, refreshContent, rvCategories,
          shimmerLayout, toolbar, tvErrorState, tvJoined, tvRetry, tvTitle);
    }
    // id names the first failing lookup in order. For example, if tv_joined and tv_title are both
    // absent, the message names tv_joined, because the break skips the later checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
