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

/**
 * Holds the views of a layout whose root is a ConstraintLayout. Every field is non-null because
 * bind builds no instance while any listed id is missing.
 */
public final class ChannelInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView channelNameText;

  @NonNull
  public final TextView videoCountText;

  @NonNull
  public final TextView subscribeTypeText;

  private ChannelInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull ImageView channelImage, @NonNull TextView categoryText,
      @NonNull TextView channelNameText, @NonNull TextView videoCountText,
      @NonNull TextView subscribeTypeText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.channelImage = channelImage;
    this.categoryText = categoryText;
    this.channelNameText = channelNameText;
    this.videoCountText = videoCountText;
    this.subscribeTypeText = subscribeTypeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here, so the caller must pass a view already inflated from the matching
   * layout. Views are looked up in a fixed order, and the first id not found is the one reported.
   */
  @NonNull
  public static ChannelInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_channel;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView channelNameText = ViewBindings.findChildViewById(rootView, id);
      if (channelNameText == null) {
        break missingId;
      }

      id = R.id.tv_ixdenex_count;
      TextView videoCountText = ViewBindings.findChildViewById(rootView, id);
      if (videoCountText == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_type;
      TextView subscribeTypeText = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTypeText == null) {
        break missingId;
      }

      return new ChannelInfoBinding((ConstraintLayout) rootView, guideline, channelImage,
          categoryText, channelNameText, videoCountText, subscribeTypeText);
    }
    // This is reached only through a break. id still holds the lookup that failed, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
