/*
 * Holds typed references to the six child views of a channel info layout whose root is a
 * ConstraintLayout. Only bind is offered, so the caller must already have inflated the layout.
 * bind looks up each child id in a fixed order. It either returns an instance with every field set
 * or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class ChannelInfoBinding implements ViewBinding {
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
  public final TextView tvSubscribeType;

  private ChannelInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView imgChannel, @NonNull TextView tvCategory,
      @NonNull TextView tvChannelName, @NonNull TextView tvIxdenexCount,
      @NonNull TextView tvSubscribeType) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imgChannel = imgChannel;
    this.tvCategory = tvCategory;
    this.tvChannelName = tvChannelName;
    this.tvIxdenexCount = tvIxdenexCount;
    this.tvSubscribeType = tvSubscribeType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelInfoBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. When a lookup fails, the labeled block is left with
    // id still pointing at the missing view, and the code after the block reports that exact id.
    int id;
    missingId: {
      // Lookups run guideline, img_channel, tv_category, tv_channel_name, tv_ixdenex_count,
      // tv_subscribe_type. If both img_channel and tv_category are missing, only img_channel is
      // reported, because the first null breaks out of the block.
      id = R.id.guideline;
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

      id = R.id.tv_subscribe_type;
      TextView tvSubscribeType = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeType == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout, even though every child was already found.
      return new ChannelInfoBinding((ConstraintLayout) rootView, guideline, imgChannel,
          tvCategory, tvChannelName, tvIxdenexCount, tvSubscribeType);
    }
    // Turns the numeric id into its resource name so the message is readable. Throwing instead of
    // returning null means callers never get a partly bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
