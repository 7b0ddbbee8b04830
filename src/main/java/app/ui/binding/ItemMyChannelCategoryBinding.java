/*
 * Gives typed, non-null access to the views of the item_my_channel_category layout: three
 * ImageViews, three TextViews, and the ConstraintLayout root, which is exposed a second time as
 * container. bind resolves the children by ID in the order the fields are declared and throws,
 * naming the first one absent, before anything is built. inflate only creates the root and
 * delegates to bind.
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

public final class ItemMyChannelCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBadgeRole;

  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final ImageView imgControl;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvTitle;

  private ItemMyChannelCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBadgeRole, @NonNull ImageView imgChannel,
      @NonNull ImageView imgControl, @NonNull ConstraintLayout container,
      @NonNull TextView tvCategory, @NonNull TextView tvMemberCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgBadgeRole = imgBadgeRole;
    this.imgChannel = imgChannel;
    this.imgControl = imgControl;
    this.container = container;
    this.tvCategory = tvCategory;
    this.tvMemberCount = tvMemberCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyChannelCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; attachToParent decides whether addView is called
    // afterwards, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_my_channel_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyChannelCategoryBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor; id always holds the last ID tried, which is
    // the one reported.
    missingId: {
      id = R.id.img_badge_role;
      ImageView imgBadgeRole = ViewBindings.findChildViewById(rootView, id);
      if (imgBadgeRole == null) {
        break missingId;
      }

      id = R.id.img_channel;
      ImageView imgChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel == null) {
        break missingId;
      }

      id = R.id.img_control;
      ImageView imgControl = ViewBindings.findChildViewById(rootView, id);
      if (imgControl == null) {
        break missingId;
      }

      // The root is taken directly instead of being looked up, because findChildViewById only
      // searches below the root; this cast throws ClassCastException for any other root type. No
      // lookup happens here, so id is left unchanged and no error message can point at this view.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_memeber_count;
      TextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and container are the same object here.
      return new ItemMyChannelCategoryBinding((ConstraintLayout) rootView, imgBadgeRole,
          imgChannel, imgControl, container, tvCategory, tvMemberCount, tvTitle);
    }
    // Reached only after a break; for example, when only tv_title is absent the message ends with
    // a resource name ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
