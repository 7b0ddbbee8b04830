/*
 * Binds the item_you_may_also_like_channel layout, exposing a guideline, the channel image and
 * four TextViews for category, channel name, a count and a subscribe action under a
 * ConstraintLayout root. inflate builds the tree and gives it to bind, which resolves all six
 * children by id in a fixed order. When each is found it returns a binding; otherwise it stops at
 * the first absent one and throws a NullPointerException with that id's resource name.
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
import androidx.constraintlayout.widget.Guideline;

import com.ixdenex.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YouMayAlsoLikeChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvIxdenexCount;

  @NonNull
  public final TextView tvSubscribeAction;

  private YouMayAlsoLikeChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView imgChannel, @NonNull TextView tvCategory,
      @NonNull TextView tvChannelName, @NonNull TextView tvIxdenexCount,
      @NonNull TextView tvSubscribeAction) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imgChannel = imgChannel;
    this.tvCategory = tvCategory;
    this.tvChannelName = tvChannelName;
    this.tvIxdenexCount = tvIxdenexCount;
    this.tvSubscribeAction = tvSubscribeAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouMayAlsoLikeChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the item root layout params suited to that parent
    // while leaving attachment to the caller unless attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_you_may_also_like_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouMayAlsoLikeChannelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Checked order is guideline, image, then the four texts; if tv_category and tv_channel_name
    // are both absent, tv_category is the one reported.
    missingId: {
      id = R.id.guideline;
      // A Guideline is a required child too, so a layout without it fails bind even though a
      // guideline draws nothing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_channel;
      ImageView imgChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_ixdenex_count;
      TextView tvIxdenexCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIxdenexCount == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_action;
      TextView tvSubscribeAction = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeAction == null) {
        break missingId;
      }

      return new YouMayAlsoLikeChannelBinding((ConstraintLayout) rootView, guideline, imgChannel,
          tvCategory, tvChannelName, tvIxdenexCount, tvSubscribeAction);
    }
    // Only reached by break; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
