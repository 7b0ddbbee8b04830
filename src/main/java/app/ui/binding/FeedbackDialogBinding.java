/*
 * Binds the feedback dialog: app bar, toolbar and title, a feedback text field with a
 * character-limit label, a version-updated row, and an image upload area with a button, count and
 * list. inflate inflates the dialog and hands it to bind. bind resolves fifteen children in order
 * and throws on the first absent one, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class FeedbackDialogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final AppCompatButton actionButton;

  public final RelativeLayout versionUpdatedContainer;

  public final EditText feedbackEditText;

  public final RelativeLayout imageUploadContainer;

  public final TextView characterLimitLabel;

  /**
   * A second ConstraintLayout inside the dialog. It is distinct from rootView, which comes from
   * the cast in bind rather than from a lookup.
   */
  public final ConstraintLayout sectionTitleContainer;

  public final Toolbar toolbar;

  public final TextView versionUpdatedText;

  public final TextView sectionTitleText;

  public final TextView titleText;

  public final ImageButton uploadButton;

  public final LinearLayout uploadButtonContainer;

  public final TextView uploadCountText;

  public final ContentAwareRecyclerView uploadedImageList;

  private FeedbackDialogBinding(ConstraintLayout rootView, AppBarLayout appBar,
      AppCompatButton actionButton, RelativeLayout versionUpdatedContainer,
      EditText feedbackEditText, RelativeLayout imageUploadContainer,
      TextView characterLimitLabel, ConstraintLayout sectionTitleContainer, Toolbar toolbar,
      TextView versionUpdatedText, TextView sectionTitleText, TextView titleText,
      ImageButton uploadButton, LinearLayout uploadButtonContainer, TextView uploadCountText,
      ContentAwareRecyclerView uploadedImageList) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.actionButton = actionButton;
    this.versionUpdatedContainer = versionUpdatedContainer;
    this.feedbackEditText = feedbackEditText;
    this.imageUploadContainer = imageUploadContainer;
    this.characterLimitLabel = characterLimitLabel;
    this.sectionTitleContainer = sectionTitleContainer;
    this.toolbar = toolbar;
    this.versionUpdatedText = versionUpdatedText;
    this.sectionTitleText = sectionTitleText;
    this.titleText = titleText;
    this.uploadButton = uploadButton;
    this.uploadButtonContainer = uploadButtonContainer;
    this.uploadCountText = uploadCountText;
    this.uploadedImageList = uploadedImageList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id is overwritten before each lookup, and a null result breaks out with that ID still held, so
   * the exception names the first missing view in this order. Later children are not searched once
   * one lookup fails.
   */
  public static FeedbackDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_action;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.check_version_updated_container;
      RelativeLayout versionUpdatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdatedContainer == null) {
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

      id = R.id.section_title_container;
      ConstraintLayout sectionTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_check_version_updated;
      TextView versionUpdatedText = ViewBindings.findChildViewById(rootView, id);
      if (versionUpdatedText == null) {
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

      // The button and its LinearLayout container are separate IDs and separate lookups, and both
      // must exist for bind to succeed.
      id = R.id.upload_button;
      ImageButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_button_container;
      LinearLayout uploadButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadButtonContainer == null) {
        break missingId;
      }

      id = R.id.upload_count;
      TextView uploadCountText = ViewBindings.findChildViewById(rootView, id);
      if (uploadCountText == null) {
        break missingId;
      }

      // The lookup's generic result is cast to ContentAwareRecyclerView on assignment. A layout
      // that declares another view class under this ID throws ClassCastException here instead of
      // reaching the missing-view message.
      id = R.id.uploaded_image_list;
      ContentAwareRecyclerView uploadedImageList = ViewBindings.findChildViewById(rootView, id);
      if (uploadedImageList == null) {
        break missingId;
      }

      // Five TextViews, two RelativeLayouts and two ConstraintLayouts share types in this call.
      // Reordering same-typed arguments would compile and attach fields to the wrong views.
      return new FeedbackDialogBinding((ConstraintLayout) rootView, appBar, actionButton,
          versionUpdatedContainer, feedbackEditText, imageUploadContainer, characterLimitLabel,
          sectionTitleContainer, toolbar, versionUpdatedText, sectionTitleText, titleText,
          uploadButton, uploadButtonContainer, uploadCountText, uploadedImageList);
    }
    // For example, a dialog without upload_count exits the block with id equal to
    // R.id.upload_count, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FeedbackDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    // The dialog is inflated unattached so parent can supply layout params. It is added only when
    // attachToParent is true, and parent must be non-null then. A bind failure happens after the
    // add.
    View root = inflater.inflate(R.layout.dialog_common_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
