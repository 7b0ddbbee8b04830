/*
 * Gives typed access to a ConstraintLayout row with two images and a name label. inflate builds
 * the row unattached, adds it to the parent only when asked, then calls bind. bind locates the
 * three children by id and throws a NullPointerException naming any that is missing.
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

public final class JoinChannelItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivJoin;

  @NonNull
  public final TextView tvName;

  private JoinChannelItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView ivJoin, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivJoin = ivJoin;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinChannelItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to a single throw, with id left holding the
    // missing child's id; e.g. a row without iv_join reports iv_join even though imageView was
    // found.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_join;
      ImageView ivJoin = ViewBindings.findChildViewById(rootView, id);
      if (ivJoin == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new JoinChannelItemBinding((ConstraintLayout) rootView, imageView, ivJoin, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static JoinChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, but attaching is done by hand below so that bind receives the
    // row's root.
    View root = inflater.inflate(R.layout.item_join_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
