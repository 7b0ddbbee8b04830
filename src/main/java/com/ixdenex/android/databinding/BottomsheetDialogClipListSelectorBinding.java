/*
 * Turns the bottomsheet_dialog_clip_list_selector layout, rooted in a LinearLayout, into a typed
 * holder of five views. These are an icon and label for the camera roll, and an icon, a label and
 * a secondary label for clips. inflate builds the layout and passes its root to bind, which looks
 * up each view by id. bind returns the holder, or throws naming the first absent id.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;

/**
 * Holds the views of bottomsheet_dialog_clip_list_selector that its users reach, one field a view id.
 */
public final class BottomsheetDialogClipListSelectorBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView iconCameraRoll;

  @NonNull
  public final TextView labelCameraRoll;

  @NonNull
  public final AppCompatImageView clipsIcon;

  @NonNull
  public final TextView clipsLabel;

  @NonNull
  public final TextView clipsLabelSecondary;

  private BottomsheetDialogClipListSelectorBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconCameraRoll, @NonNull TextView labelCameraRoll, @NonNull AppCompatImageView clipsIcon, @NonNull TextView clipsLabel, @NonNull TextView clipsLabelSecondary) {
    this.rootView = rootView;
    this.iconCameraRoll = iconCameraRoll;
    this.labelCameraRoll = labelCameraRoll;
    this.clipsIcon = clipsIcon;
    this.clipsLabel = clipsLabel;
    this.clipsLabelSecondary = clipsLabelSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetDialogClipListSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetDialogClipListSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always sees the layout root; it is added to parent below only on
    // request.
    View root = inflater.inflate(R.layout.bottomsheet_dialog_clip_list_selector, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static BottomsheetDialogClipListSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and set id before each search, so the first missing view is the
    // one reported.
    missingId: {
      id = R.id.icon_camera_roll;
      AppCompatImageView iconCameraRoll = ViewBindings.findChildViewById(rootView, id);
      if (iconCameraRoll == null) {
        break missingId;
      }

      id = R.id.label_camera_roll;
      TextView labelCameraRoll = ViewBindings.findChildViewById(rootView, id);
      if (labelCameraRoll == null) {
        break missingId;
      }

      id = R.id.clips_icon;
      AppCompatImageView clipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (clipsIcon == null) {
        break missingId;
      }

      id = R.id.clips_label;
      TextView clipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (clipsLabel == null) {
        break missingId;
      }

      // This is the last lookup: if only clips_label_secondary is absent, the four before it are
      // found and the message names clips_label_secondary.
      id = R.id.clips_label_secondary;
      TextView clipsLabelSecondary = ViewBindings.findChildViewById(rootView, id);
      if (clipsLabelSecondary == null) {
        break missingId;
      }

      // Only reached once all five views exist under the root.
      return new BottomsheetDialogClipListSelectorBinding((LinearLayout) rootView, iconCameraRoll, labelCameraRoll, clipsIcon, clipsLabel, clipsLabelSecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
