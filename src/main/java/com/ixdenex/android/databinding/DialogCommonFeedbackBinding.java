/*
 * Wraps dialog_common_feedback, binding twelve views under a ConstraintLayout root. They are an
 * action button, a feedback text field with a character-limit label, title texts, a version-check
 * row, and an image-upload area with a button, a count and a ContentAwareRecyclerView list.
 * inflate builds the layout and passes the root to bind. bind looks up each id in order and either
 * returns an instance or throws NullPointerException naming the first absent id. Several field
 * names differ from their ids, so searching the layout by field name will not find them.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

/**
 * Holds the views of dialog_common_feedback that its users reach, one field a view id.
 */
public final class DialogCommonFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id btn_action, not action_button.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final RelativeLayout checkVersionUpdatedContainer;

  /**
   * Bound from id et_feedback.
   */
  @NonNull
  public final EditText feedbackEditText;

  @NonNull
  public final RelativeLayout imageUploadContainer;

  /**
   * Bound from id label_character_limit, the same id constant used in
   * bottomsheet_other_category_input; each bind searches only under its own root, so the two never
   * collide.
   */
  @NonNull
  public final TextView characterLimitLabel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCheckVersionUpdated;

  /**
   * sectionTitleText comes from tv_section_title and titleText from tv_title; both are TextViews,
   * so a swap would still compile.
   */
  @NonNull
  public final TextView sectionTitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton uploadButton;

  /**
   * Bound from id upload_count; it holds a TextView, not a number.
   */
  @NonNull
  public final TextView uploadCountText;

  /**
   * The app's own RecyclerView subtype; the cast at assignment in bind fails with
   * ClassCastException if the layout has a plain RecyclerView under this id.
   */
  @NonNull
  public final ContentAwareRecyclerView uploadedImageList;

  /**
   * Private, and reached only from bind with all twelve views already checked.
   */
  private DialogCommonFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionButton, @NonNull RelativeLayout checkVersionUpdatedContainer, @NonNull EditText feedbackEditText, @NonNull RelativeLayout imageUploadContainer, @NonNull TextView characterLimitLabel, @NonNull Toolbar toolbar, @NonNull TextView tvCheckVersionUpdated, @NonNull TextView sectionTitleText, @NonNull TextView titleText, @NonNull ImageButton uploadButton, @NonNull TextView uploadCountText, @NonNull ContentAwareRecyclerView uploadedImageList) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.checkVersionUpdatedContainer = checkVersionUpdatedContainer;
    this.feedbackEditText = feedbackEditText;
    this.imageUploadContainer = imageUploadContainer;
    this.characterLimitLabel = characterLimitLabel;
    this.toolbar = toolbar;
    this.tvCheckVersionUpdated = tvCheckVersionUpdated;
    this.sectionTitleText = sectionTitleText;
    this.titleText = titleText;
    this.uploadButton = uploadButton;
    this.uploadCountText = uploadCountText;
    this.uploadedImageList = uploadedImageList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the optional parent only provides layout params; the caller's
    // attachToParent alone decides the addView below.
    View root = inflater.inflate(R.layout.dialog_common_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogCommonFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the constructor's argument order, from btn_action to uploaded_image_list;
    // when more than one view is absent, only the earliest is reported.
    missingId: {
      id = R.id.btn_action;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.check_version_updated_container;
      RelativeLayout checkVersionUpdatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkVersionUpdatedContainer == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      EditText feedbackEditText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditText == null) {
        break missingId;
      }

      id = R.id.image_upload_container;
      RelativeLayout imageUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageUploadContainer == null) {
        break missingId;
      }

      id = R.id.label_character_limit;
      TextView characterLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (characterLimitLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_check_version_updated;
      TextView tvCheckVersionUpdated = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckVersionUpdated == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView sectionTitleText = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_count;
      TextView uploadCountText = ViewBindings.findChildViewById(rootView, id);
      if (uploadCountText == null) {
        break missingId;
      }

      id = R.id.uploaded_image_list;
      ContentAwareRecyclerView uploadedImageList = ViewBindings.findChildViewById(rootView, id);
      if (uploadedImageList == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Several neighbouring arguments share
      // the TextView or RelativeLayout type, so a misordered call would compile and bind views to
      // the wrong fields.
      return new DialogCommonFeedbackBinding((ConstraintLayout) rootView, actionButton, checkVersionUpdatedContainer, feedbackEditText, imageUploadContainer, characterLimitLabel, toolbar, tvCheckVersionUpdated, sectionTitleText, titleText, uploadButton, uploadCountText, uploadedImageList);
    }
    // Runs only after a break, with id holding the failing id; for example, it is upload_button
    // when every earlier view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
