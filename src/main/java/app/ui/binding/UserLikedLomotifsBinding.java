/*
 * Binds a screen layout with a RelativeLayout root. It holds an app bar, a toolbar and a title
 * label, a swipe-refresh layout, a grid list, an error view, a shimmer container and a plain View.
 * inflate builds the tree detached, attaches it on request, and passes the root to bind. bind
 * finds nine child ids in order, then builds the binding or throws naming the first id not found.
 * The include_shimmer_layout view is not stored as a view. It is passed to
 * ImageGalleryBinding.bind, and only that result is kept, in includeShimmerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserLikedLomotifsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as a plain View, so a view of any class under center_view satisfies the lookup.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final CommonContentErrorView errorView;

  @NonNull
  public final ContentAwareRecyclerView gridContent;

  /**
   * Holds a nested binding rather than a view; the view found under include_shimmer_layout is kept
   * only through what ImageGalleryBinding.bind returned for it.
   */
  @NonNull
  public final ImageGalleryBinding includeShimmerLayout;

  @NonNull
  public final TextView labelScreenTitle;

  @NonNull
  public final LMSwipeRefreshLayout refreshContent;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final Toolbar toolbar;

  private UserLikedLomotifsBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull View centerView, @NonNull CommonContentErrorView errorView,
      @NonNull ContentAwareRecyclerView gridContent,
      @NonNull ImageGalleryBinding includeShimmerLayout, @NonNull TextView labelScreenTitle,
      @NonNull LMSwipeRefreshLayout refreshContent, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.centerView = centerView;
    this.errorView = errorView;
    this.gridContent = gridContent;
    this.includeShimmerLayout = includeShimmerLayout;
    this.labelScreenTitle = labelScreenTitle;
    this.refreshContent = refreshContent;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserLikedLomotifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters; the addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.screen_user_liked_lomotifs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserLikedLomotifsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; e.g. without refresh_content, id still holds that id when the
    // block is left, and shimmer_layout and toolbar are never searched.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.error_view;
      CommonContentErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.grid_content;
      ContentAwareRecyclerView gridContent = ViewBindings.findChildViewById(rootView, id);
      if (gridContent == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // The nested bind runs only after include_shimmer_layout has been found and before
      // label_screen_title is searched. It does not write id, so if it throws, its own exception
      // propagates instead of the one built below.
      ImageGalleryBinding binding_includeShimmerLayout = ImageGalleryBinding.bind(includeShimmerLayout);

      id = R.id.label_screen_title;
      TextView labelScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelScreenTitle == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshContent = ViewBindings.findChildViewById(rootView, id);
      if (refreshContent == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // lookups have succeeded.
      return new UserLikedLomotifsBinding((RelativeLayout) rootView, appBar, centerView, errorView,
          gridContent, binding_includeShimmerLayout, labelScreenTitle, refreshContent, shimmerLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
