/*
 * Binds the fragment_specific_category layout. It holds an app bar with toolbar and title, a
 * refresh layout around a channel list, a shimmer placeholder, an error state built from a group,
 * an image and a text view, and two further text views. inflate creates the layout and hands it to
 * bind. bind resolves twelve IDs in order, wraps the included shimmer layout in its own nested
 * binding, and passes everything to the private constructor. The first ID it cannot find ends the
 * lookups with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class SpecificCategoryBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppBarLayout appbar;

  /**
   * A ConstraintLayout Group: changing its visibility applies to the views it references in the
   * layout.
   */
  public final Group gpErrorState;

  public final ImageView imgErrorState;

  /**
   * A nested binding for the included layout found under include_shimmer_layout, not a view.
   */
  public final ShimmerLayoutBinding includeShimmerLayout;

  public final LMSwipeRefreshLayout refreshContent;

  public final LMSimpleRecyclerView rvChannel;

  /**
   * A separate view from includeShimmerLayout, looked up by its own shimmer_layout ID; both are
   * required.
   */
  public final ShimmerFrameLayout shimmerLayout;

  public final Toolbar toolbar;

  public final TextView tvErrorState;

  public final TextView tvJoined;

  public final TextView tvRetry;

  public final TextView tvTitle;

  /**
   * Four text views share one type, so their order must match the call in bind; a swap would still
   * compile.
   */
  private SpecificCategoryBinding(ConstraintLayout root, AppBarLayout appbar, Group gpErrorState,
      ImageView imgErrorState, ShimmerLayoutBinding includeShimmerLayout,
      LMSwipeRefreshLayout refreshContent, LMSimpleRecyclerView rvChannel,
      ShimmerFrameLayout shimmerLayout, Toolbar toolbar, TextView tvErrorState, TextView tvJoined,
      TextView tvRetry, TextView tvTitle) {
    this.root = root;
    this.appbar = appbar;
    this.gpErrorState = gpErrorState;
    this.imgErrorState = imgErrorState;
    this.includeShimmerLayout = includeShimmerLayout;
    this.refreshContent = refreshContent;
    this.rvChannel = rvChannel;
    this.shimmerLayout = shimmerLayout;
    this.toolbar = toolbar;
    this.tvErrorState = tvErrorState;
    this.tvJoined = tvJoined;
    this.tvRetry = tvRetry;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static SpecificCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached; it is added below only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_specific_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is appbar, gp_error_state, img_error_state, include_shimmer_layout,
   * refresh_content, rv_channel, shimmer_layout, toolbar, then the four text views. Example: if
   * rv_channel is absent, five lookups succeed and the nested shimmer binding is created before
   * the sixth lookup returns null, so the exception names rv_channel.
   */
  public static SpecificCategoryBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.gp_error_state;
      Group gpErrorState = ViewBindings.findChildViewById(rootView, id);
      if (gpErrorState == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Found as a plain View because it is the root of an included layout.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate directly and bypass the missing-ID report below.
      ShimmerLayoutBinding binding_includeShimmerLayout = ShimmerLayoutBinding.bind(includeShimmerLayout);

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshContent = ViewBindings.findChildViewById(rootView, id);
      if (refreshContent == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      LMSimpleRecyclerView rvChannel = ViewBindings.findChildViewById(rootView, id);
      if (rvChannel == null) {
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

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_joined;
      TextView tvJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException after all
      // lookups succeed.
      return new SpecificCategoryBinding((ConstraintLayout) rootView, appbar, gpErrorState,
          imgErrorState, binding_includeShimmerLayout, refreshContent, rvChannel, shimmerLayout,
          toolbar, tvErrorState, tvJoined, tvRetry, tvTitle);
    }
    // id holds the failed lookup's ID, turned into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
