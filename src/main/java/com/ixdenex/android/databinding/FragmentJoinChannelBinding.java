/*
 * Gives typed access to the join-channel screen's join button, toolbar, and member-only title and
 * description. The inflate overloads produce the tree and pass its root to bind, which checks four
 * ids in order and throws at the first one that is missing. Two fields are named differently from
 * their ids, so edits to the layout's ids must follow the constants in bind.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of fragment_join_channel that its users reach, one field a view id.
 */
public final class FragmentJoinChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnJoinChannel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Found under R.id.tv_member_only, so the field name does not match the id.
   */
  @NonNull
  public final TextView memberOnlyTitle;

  /**
   * Found under R.id.tv_member_only_desc.
   */
  @NonNull
  public final TextView memberOnlyDescription;

  private FragmentJoinChannelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnJoinChannel, @NonNull Toolbar toolbar, @NonNull TextView memberOnlyTitle, @NonNull TextView memberOnlyDescription) {
    this.rootView = rootView;
    this.btnJoinChannel = btnJoinChannel;
    this.toolbar = toolbar;
    this.memberOnlyTitle = memberOnlyTitle;
    this.memberOnlyDescription = memberOnlyDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually when asked; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_join_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentJoinChannelBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so the break path reports the one that
    // returned null.
    missingId: {
      id = R.id.btn_join_channel;
      AppCompatButton btnJoinChannel = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinChannel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_member_only;
      TextView memberOnlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlyTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_only_desc;
      TextView memberOnlyDescription = ViewBindings.findChildViewById(rootView, id);
      if (memberOnlyDescription == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type.
      return new FragmentJoinChannelBinding((ConstraintLayout) rootView, btnJoinChannel, toolbar, memberOnlyTitle, memberOnlyDescription);
    }
    // Example: btn_join_channel is checked first, so if it is found but toolbar is missing, id is
    // R.id.toolbar and the message ends with id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
