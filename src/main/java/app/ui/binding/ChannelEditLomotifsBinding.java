/*
 * Holds direct references to the child views of the screen_channel_edit_lomotifs layout, so
 * callers do not repeat id lookups. A caller either calls inflate, which builds the view tree and
 * hands its root to bind, or calls bind on a tree inflated elsewhere. bind looks up seven child
 * ids in a fixed order and builds an instance only when every one is found; the fields are then
 * final and never change. A missing view ends binding with a NullPointerException naming that id,
 * so a layout change that drops or renames an id fails at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.CommonContentErrorView;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;
import com.ixdenex.android.app.ui.common.widgets.LMSwipeRefreshLayout;

public final class ChannelEditLomotifsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ContentAwareRecyclerView videoGrid;

  @NonNull
  public final TextView saveLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final CommonContentErrorView errorPanel;

  @NonNull
  public final LMSwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null.
   */
  private ChannelEditLomotifsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ContentAwareRecyclerView videoGrid,
      @NonNull TextView saveLabel, @NonNull TextView titleLabel,
      @NonNull CommonContentErrorView errorPanel, @NonNull LMSwipeRefreshLayout refreshLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.videoGrid = videoGrid;
    this.saveLabel = saveLabel;
    this.titleLabel = titleLabel;
    this.errorPanel = errorPanel;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEditLomotifsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built from it, but attach is false;
    // attaching happens separately below. With attachToParent false the caller must add getRoot to
    // a container itself.
    View root = inflater.inflate(R.layout.screen_channel_edit_lomotifs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelEditLomotifsBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id. Each step sets id before the lookup so the code after the
      // block knows which id failed.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.grid_channel_videos;
      ContentAwareRecyclerView videoGrid = ViewBindings.findChildViewById(rootView, id);
      if (videoGrid == null) {
        break missingId;
      }

      id = R.id.label_action_save;
      TextView saveLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLabel == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.panel_error;
      CommonContentErrorView errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.refresh_content;
      LMSwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ChannelEditLomotifsBinding((ConstraintLayout) rootView, appBar, videoGrid,
          saveLabel, titleLabel, errorPanel, refreshLayout, toolbar);
    }
    // Example: if label_title were dropped from the layout, the first three lookups pass and id
    // holds R.id.label_title at the break, so the message ends with its full resource name, in the
    // form package:id/label_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
