package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.screen.camera.widget.ClipListView;

/**
 * Holds the views of fragment_edit_clip that its users reach, one field a view id.
 */
public final class FragmentEditClipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ClipListView clipListView;

  private FragmentEditClipBinding(@NonNull FrameLayout rootView, @NonNull ClipListView clipListView) {
    this.rootView = rootView;
    this.clipListView = clipListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentEditClipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clip_list_view;
      ClipListView clipListView = ViewBindings.findChildViewById(rootView, id);
      if (clipListView == null) {
        break missingId;
      }

      return new FragmentEditClipBinding((FrameLayout) rootView, clipListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
