/*
 * Exposes the views of the channel search fragment: inflate builds fragment_my_channel_search, and
 * bind collects eight child views, one of them an included header that is wrapped in its own
 * HeaderTwoBinding. Any missing id stops binding with an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class MyChannelSearchBinding implements ViewBinding {
  private final FrameLayout root;

  public final LinearLayout errorView;

  public final ImageView imgErrorState;

  /**
   * Holds a binding object for the included layout rather than the raw view, so the included
   * children are reached through this field's own fields.
   */
  public final HeaderTwoBinding shimmerInclude;

  public final ContentAwareRecyclerView rvResults;

  /**
   * Field names do not always match ids: shimmerFrame comes from shimmer_layout, refresh from
   * sr_refresh and shimmerInclude from include_shimmer_layout, which matters when searching the
   * layout for them.
   */
  public final ShimmerFrameLayout shimmerFrame;

  public final SwipeRefreshLayout refresh;

  public final TextView tvErrorState;

  public final TextView tvRetry;

  private MyChannelSearchBinding(FrameLayout root, LinearLayout errorView,
      ImageView imgErrorState, HeaderTwoBinding shimmerInclude,
      ContentAwareRecyclerView rvResults, ShimmerFrameLayout shimmerFrame,
      SwipeRefreshLayout refresh, TextView tvErrorState,
      TextView tvRetry) {
    this.root = root;
    this.errorView = errorView;
    this.imgErrorState = imgErrorState;
    this.shimmerInclude = shimmerInclude;
    this.rvResults = rvResults;
    this.shimmerFrame = shimmerFrame;
    this.refresh = refresh;
    this.tvErrorState = tvErrorState;
    this.tvRetry = tvRetry;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static MyChannelSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that layout params still come from parent; calling with
    // attachToParent true and a null parent makes addView fail.
    View root = inflater.inflate(R.layout.fragment_my_channel_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MyChannelSearchBinding bind(View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // Looked up as a plain View, because the type of the included layout's root is handled by
      // HeaderTwoBinding.bind.
      View shimmerInclude = ViewBindings.findChildViewById(rootView, id);
      if (shimmerInclude == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, before rv_results and the later ids
      // are checked.
      HeaderTwoBinding binding_shimmerInclude = HeaderTwoBinding.bind(shimmerInclude);

      id = R.id.rv_results;
      ContentAwareRecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerFrame = ViewBindings.findChildViewById(rootView, id);
      if (shimmerFrame == null) {
        break missingId;
      }

      id = R.id.sr_refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; otherwise a ClassCastException is
      // thrown instead of the missing-id exception.
      return new MyChannelSearchBinding((FrameLayout) rootView, errorView, imgErrorState,
          binding_shimmerInclude, rvResults, shimmerFrame, refresh, tvErrorState, tvRetry);
    }
    // id still holds the last id tried, so the message names exactly the view whose lookup failed,
    // for example ":id/tv_retry" if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
