/*
 * Binds a notification row to four child views: the profile image, the text, the object thumbnail
 * and the action button. inflate creates notification_item, optionally adds it to a parent, and
 * passes the root to bind. bind checks each id in turn and returns an instance only when all four
 * are found. The fields are final references to views inside the row, set once by bind.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

/**
 * Holds the views of notification_item that its users reach, one field a view id.
 */
public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final AppCompatImageView objectThumbnail;

  /**
   * A button, not a text view; a view with this id of another class fails the assignment in bind
   * with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton actionUser;

  /**
   * Private, so bind is the only caller, and it calls only after every lookup returned non-null.
   */
  private NotificationItemBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView imageUserProfile, @NonNull TextView notificationText, @NonNull AppCompatImageView objectThumbnail, @NonNull AppCompatButton actionUser) {
    this.rootView = rootView;
    this.imageUserProfile = imageUserProfile;
    this.notificationText = notificationText;
    this.objectThumbnail = objectThumbnail;
    this.actionUser = actionUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching LayoutParams; attaching is done below so the row
    // view, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block past the return, with id left at the id
    // that failed.
    missingId: {
      // Lookups run in field order, so when several ids are missing the message names the
      // earliest, here image_user_profile.
      id = R.id.image_user_profile;
      ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageUserProfile == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.object_thumbnail;
      AppCompatImageView objectThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (objectThumbnail == null) {
        break missingId;
      }

      id = R.id.action_user;
      AppCompatButton actionUser = ViewBindings.findChildViewById(rootView, id);
      if (actionUser == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException instead
      // of the missing-id exception.
      return new NotificationItemBinding((ConstraintLayout) rootView, imageUserProfile, notificationText, objectThumbnail, actionUser);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
