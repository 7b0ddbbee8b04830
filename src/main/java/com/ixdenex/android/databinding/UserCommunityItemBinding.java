/*
 * Binds the user_community_item layout to typed fields. inflate builds the tree from
 * R.layout.user_community_item, then bind resolves four required ids below the root and passes
 * them, with the root, to the private constructor. A missing id throws before any binding exists,
 * and the root must be a ConstraintLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of user_community_item that its users reach, one field a view id.
 */
public final class UserCommunityItemBinding implements ViewBinding {
  /**
   * The top view that getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView channelImage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView members;

  @NonNull
  public final AppCompatButton btnJoin;

  /**
   * Reached only from bind, after all four lookups have returned views.
   */
  private UserCommunityItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView channelImage, @NonNull TextView name, @NonNull TextView members, @NonNull AppCompatButton btnJoin) {
    this.rootView = rootView;
    this.channelImage = channelImage;
    this.name = name;
    this.members = members;
    this.btnJoin = btnJoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserCommunityItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserCommunityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater, so the call returns this item's root; adding it
    // to the parent is done separately and fails on a null parent.
    View root = inflater.inflate(R.layout.user_community_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static UserCommunityItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block can name the one that was
    // not found.
    int id;
    missingId: {
      id = R.id.channel_image;
      // Searches rootView's descendants in the written order; the first null ends the search.
      ShapeableImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.btn_join;
      AppCompatButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new UserCommunityItemBinding((ConstraintLayout) rootView, channelImage, name, members, btnJoin);
    }
    // Builds a readable name from the failed id for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
