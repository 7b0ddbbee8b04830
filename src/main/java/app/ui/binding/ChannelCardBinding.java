/*
 * Binds the six fixed-ID children of a layout rooted in a ConstraintLayout: a guideline, an image
 * and four text views. Only bind is offered, so the view must already exist. It resolves each ID
 * in turn, hands the results to the private constructor, and throws a NullPointerException naming
 * the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

/**
 * <p>
 * Contains references to the views inside the root with fixed IDs.
 * </p>
 *
 */
public final class ChannelCardBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout Guideline only positions other views, yet it is still required here, so a
   * layout without it fails to bind.
   */
  public final Guideline guideline;

  public final ImageView imgChannel;

  public final TextView tvCategory;

  public final TextView tvChannelName;

  public final TextView tvIxdenexCount;

  public final TextView tvSubscribeType;

  /**
   * The four text views share one type, so their argument order must match the call in bind; a
   * swap would still compile.
   */
  private ChannelCardBinding(ConstraintLayout root, Guideline guideline, ImageView imgChannel,
      TextView tvCategory, TextView tvChannelName, TextView tvIxdenexCount,
      TextView tvSubscribeType) {
    this.root = root;
    this.guideline = guideline;
    this.imgChannel = imgChannel;
    this.tvCategory = tvCategory;
    this.tvChannelName = tvChannelName;
    this.tvIxdenexCount = tvIxdenexCount;
    this.tvSubscribeType = tvSubscribeType;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookup order is guideline, img_channel, tv_category, tv_channel_name, then the two remaining
   * text views; a missing guideline is reported before anything else is checked.
   */
  public static ChannelCardBinding bind(View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    missingId: {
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

      // The cast requires a ConstraintLayout root; otherwise it throws ClassCastException even
      // though every child was found.
      return new ChannelCardBinding((ConstraintLayout) rootView, guideline, imgChannel, tvCategory,
          tvChannelName, tvIxdenexCount, tvSubscribeType);
    }
    // id still holds the ID of the failed lookup here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
