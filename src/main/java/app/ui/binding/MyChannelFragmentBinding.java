/*
 * Binds a ConstraintLayout channel screen to typed references to its views. These include a
 * channel list inside a swipe-refresh layout and scroll view, a channel-request card with a count
 * badge, shimmer placeholders, and a set of error-state widgets. inflate produces the root
 * unattached, optionally adds it to the parent, and passes it to bind. bind resolves each view by
 * id in a fixed order and wraps the included shimmer layout in its own ForYouBinding. It throws a
 * NullPointerException naming the first id it cannot find. The returned object holds final
 * references, so it reflects the views present when bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class MyChannelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Group are constraint helpers; they are looked up like any other child and are just
   * as required.
   */
  @NonNull
  public final Barrier barrierHeader;

  @NonNull
  public final TextView btnErrorState;

  @NonNull
  public final Group groupError;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView imgChannelRequest;

  @NonNull
  public final ImageView imgErrorState;

  /**
   * Typed as a nested binding rather than a View, so callers reach the included layout's children
   * through this object.
   */
  @NonNull
  public final ForYouBinding includeShimmerLayout;

  @NonNull
  public final CardView lyChannelRequest;

  @NonNull
  public final FrameLayout lyRequestCount;

  @NonNull
  public final LMSwipeRefreshLayout refreshContent;

  @NonNull
  public final LMSimpleRecyclerView rvChannel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView tvChannelRequest;

  @NonNull
  public final TextView tvErrorState;

  @NonNull
  public final TextView tvRequestCount;

  @NonNull
  public final TextView tvSortingResult;

  @NonNull
  public final TextView tvToast;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewError;

  private MyChannelFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHeader, @NonNull TextView btnErrorState, @NonNull Group groupError,
      @NonNull ImageView imgArrowRight, @NonNull ImageView imgChannelRequest,
      @NonNull ImageView imgErrorState, @NonNull ForYouBinding includeShimmerLayout,
      @NonNull CardView lyChannelRequest, @NonNull FrameLayout lyRequestCount,
      @NonNull LMSwipeRefreshLayout refreshContent, @NonNull LMSimpleRecyclerView rvChannel,
      @NonNull NestedScrollView scrollView, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull TextView tvChannelRequest, @NonNull TextView tvErrorState,
      @NonNull TextView tvRequestCount, @NonNull TextView tvSortingResult,
      @NonNull TextView tvToast, @NonNull View viewError) {
    this.rootView = rootView;
    this.barrierHeader = barrierHeader;
    this.btnErrorState = btnErrorState;
    this.groupError = groupError;
    this.imgArrowRight = imgArrowRight;
    this.imgChannelRequest = imgChannelRequest;
    this.imgErrorState = imgErrorState;
    this.includeShimmerLayout = includeShimmerLayout;
    this.lyChannelRequest = lyChannelRequest;
    this.lyRequestCount = lyRequestCount;
    this.refreshContent = refreshContent;
    this.rvChannel = rvChannel;
    this.scrollView = scrollView;
    this.shimmerLayout = shimmerLayout;
    this.tvChannelRequest = tvChannelRequest;
    this.tvErrorState = tvErrorState;
    this.tvRequestCount = tvRequestCount;
    this.tvSortingResult = tvSortingResult;
    this.tvToast = tvToast;
    this.viewError = viewError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyChannelFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block with id still set to the absent view;
    // e.g. if tv_toast is missing, every earlier lookup passed and the message names tv_toast.
    missingId: {
      id = R.id.barrierHeader;
      Barrier barrierHeader = ViewBindings.findChildViewById(rootView, id);
      if (barrierHeader == null) {
        break missingId;
      }

      id = R.id.btn_error_state;
      TextView btnErrorState = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorState == null) {
        break missingId;
      }

      id = R.id.group_error;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }

      id = R.id.img_arrow_right;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.img_channel_request;
      ImageView imgChannelRequest = ViewBindings.findChildViewById(rootView, id);
      if (imgChannelRequest == null) {
        break missingId;
      }

      id = R.id.img_error_state;
      ImageView imgErrorState = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorState == null) {
        break missingId;
      }

      id = R.id.include_shimmer_layout;
      // The include is first found as a plain View, so its absence is caught here and reported
      // under the include's own id.
      View includeShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeShimmerLayout == null) {
        break missingId;
      }
      // The nested binding is built from the included view rather than from rootView, and it runs
      // before the remaining lookups.
      ForYouBinding binding_includeShimmerLayout = ForYouBinding.bind(includeShimmerLayout);

      id = R.id.ly_channel_request;
      CardView lyChannelRequest = ViewBindings.findChildViewById(rootView, id);
      if (lyChannelRequest == null) {
        break missingId;
      }

      id = R.id.ly_request_count;
      FrameLayout lyRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (lyRequestCount == null) {
        break missingId;
      }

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

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tv_channel_request;
      TextView tvChannelRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelRequest == null) {
        break missingId;
      }

      id = R.id.tv_error_state;
      TextView tvErrorState = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorState == null) {
        break missingId;
      }

      id = R.id.tv_request_count;
      TextView tvRequestCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCount == null) {
        break missingId;
      }

      id = R.id.tv_sorting_result;
      TextView tvSortingResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSortingResult == null) {
        break missingId;
      }

      id = R.id.tv_toast;
      TextView tvToast = ViewBindings.findChildViewById(rootView, id);
      if (tvToast == null) {
        break missingId;
      }

      id = R.id.view_error;
      View viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      // The constructor receives the wrapper built above in place of the raw included view; all
      // other arguments are the looked-up views and the cast root.
      return new MyChannelFragmentBinding((ConstraintLayout) rootView, barrierHeader, btnErrorState,
          groupError, imgArrowRight, imgChannelRequest, imgErrorState, binding_includeShimmerLayout,
          lyChannelRequest, lyRequestCount, refreshContent, rvChannel, scrollView, shimmerLayout,
          tvChannelRequest, tvErrorState, tvRequestCount, tvSortingResult, tvToast, viewError);
    }
    // getResourceName gives a readable package:id/entry name for the message and throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MyChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the screen root for bind, while parent still provides layout
    // params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_my_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
