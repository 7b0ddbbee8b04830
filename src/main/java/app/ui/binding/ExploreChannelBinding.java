/*
 * Binds the item_explore_channel layout's four children, two image views and two text views, to
 * public final fields for direct access. inflate builds the view tree and delegates to bind, which
 * checks each id in turn and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ExploreChannelBinding implements ViewBinding {
  /**
   * The layout's root, cast from the view given to bind, so that root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTitle;

  /**
   * Callers cannot construct this directly; bind is the only path, and it guarantees that no
   * argument is null.
   */
  private ExploreChannelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgChannel,
      @NonNull ImageView imgStatus, @NonNull TextView tvCategory, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgChannel = imgChannel;
    this.imgStatus = imgStatus;
    this.tvCategory = tvCategory;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root pick up the parent's layout
    // params; the optional addView below does the attach.
    View root = inflater.inflate(R.layout.item_explore_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreChannelBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      // The lookups stop at the first null, so a missing img_channel is reported even if other
      // views are also absent.
      id = R.id.img_channel;
      ImageView imgChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel == null) {
        break missingId;
      }

      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      // Field names drop the tv_ prefix: tvCategory is tv_category and tvTitle is tv_title.
      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only once all four views exist under rootView.
      return new ExploreChannelBinding((ConstraintLayout) rootView, imgChannel, imgStatus,
          tvCategory, tvTitle);
    }
    // getResourceName turns the int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
