/*
 * Gives typed, non-null handles to every view of the screen_create_channel layout, whose root is a
 * LinearLayout. The layout holds an app bar with a collapsing panel and a scroll view with a
 * content layout. It also has name and description fields with label, limit and error texts, an
 * image panel with an upload action and error text, category and privacy spinners, and create and
 * cancel buttons. inflate builds the hierarchy, optionally adds it to a parent and delegates to
 * bind. bind resolves each child by id in alphabetical id order and fails on the first one absent,
 * so a returned binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;

public final class CreateChannelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the incoming view to LinearLayout only
   * when constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  @NonNull
  public final AppCompatEditText fieldChannelDesc;

  @NonNull
  public final AppCompatEditText fieldChannelName;

  @NonNull
  public final ConstraintLayout panelChannelDesc;

  @NonNull
  public final TextView labelChannelDescLimit;

  @NonNull
  public final TextView labelChannelDesc;

  @NonNull
  public final TextView labelChannelDescError;

  @NonNull
  public final ConstraintLayout panelChannelName;

  @NonNull
  public final TextView labelChannelNameError;

  @NonNull
  public final TextView labelChannelName;

  @NonNull
  public final TextView labelChannelNameLimit;

  @NonNull
  public final ImageView imageChannel;

  @NonNull
  public final FrameLayout panelChannelImage;

  @NonNull
  public final TextView labelChannelImageError;

  /**
   * Typed as AppCompatButton despite its label prefix, so click and enabled-state calls need no
   * cast; labelActionCancel has the same type.
   */
  @NonNull
  public final AppCompatButton labelActionCreate;

  /**
   * Unlike contentLayout in CarouselClipBinding, this is a separate child found by its own id, not
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton labelActionCancel;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView labelPrivacy;

  /**
   * Both pickers are AppCompatSpinner, so adapters and selection listeners are set through these
   * fields directly.
   */
  @NonNull
  public final AppCompatSpinner pickerCategory;

  @NonNull
  public final TextView labelChannelCategoryError;

  @NonNull
  public final AppCompatSpinner pickerPrivacy;

  @NonNull
  public final TextView labelCategory;

  @NonNull
  public final TextView headerChannelDetails;

  @NonNull
  public final TextView labelChannelDetailsSub;

  @NonNull
  public final AppCompatImageView actionUploadImage;

  /**
   * Parameters run in alphabetical order of field name, matching bind's lookup order; thirteen are
   * TextView and three are ConstraintLayout, so a transposed argument would compile silently and
   * bind the wrong view.
   */
  private CreateChannelBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView actionUploadImage, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingPanel,
      @NonNull AppCompatEditText fieldChannelDesc, @NonNull AppCompatEditText fieldChannelName,
      @NonNull TextView headerChannelDetails, @NonNull ImageView imageChannel,
      @NonNull AppCompatButton labelActionCancel, @NonNull AppCompatButton labelActionCreate,
      @NonNull TextView labelCategory, @NonNull TextView labelChannelCategoryError,
      @NonNull TextView labelChannelDesc, @NonNull TextView labelChannelDescError,
      @NonNull TextView labelChannelDescLimit, @NonNull TextView labelChannelDetailsSub,
      @NonNull TextView labelChannelImageError, @NonNull TextView labelChannelName,
      @NonNull TextView labelChannelNameError, @NonNull TextView labelChannelNameLimit,
      @NonNull TextView labelPrivacy, @NonNull TextView labelTitle,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout panelChannelDesc,
      @NonNull FrameLayout panelChannelImage, @NonNull ConstraintLayout panelChannelName,
      @NonNull AppCompatSpinner pickerCategory, @NonNull AppCompatSpinner pickerPrivacy,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.actionUploadImage = actionUploadImage;
    this.appbar = appbar;
    this.collapsingPanel = collapsingPanel;
    this.fieldChannelDesc = fieldChannelDesc;
    this.fieldChannelName = fieldChannelName;
    this.headerChannelDetails = headerChannelDetails;
    this.imageChannel = imageChannel;
    this.labelActionCancel = labelActionCancel;
    this.labelActionCreate = labelActionCreate;
    this.labelCategory = labelCategory;
    this.labelChannelCategoryError = labelChannelCategoryError;
    this.labelChannelDesc = labelChannelDesc;
    this.labelChannelDescError = labelChannelDescError;
    this.labelChannelDescLimit = labelChannelDescLimit;
    this.labelChannelDetailsSub = labelChannelDetailsSub;
    this.labelChannelImageError = labelChannelImageError;
    this.labelChannelName = labelChannelName;
    this.labelChannelNameError = labelChannelNameError;
    this.labelChannelNameLimit = labelChannelNameLimit;
    this.labelPrivacy = labelPrivacy;
    this.labelTitle = labelTitle;
    this.layoutContent = layoutContent;
    this.panelChannelDesc = panelChannelDesc;
    this.panelChannelImage = panelChannelImage;
    this.panelChannelName = panelChannelName;
    this.pickerCategory = pickerCategory;
    this.pickerPrivacy = pickerPrivacy;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately so that the
    // returned view is the layout root bind needs.
    View root = inflater.inflate(R.layout.screen_create_channel, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateChannelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id is declared outside the labeled block so its last value survives each break into the
    // error path.
    missingId: {
      // Lookups go in alphabetical id order, so when several children are missing the message
      // names the first one alphabetically; for example, with appbar and scroll_view both absent,
      // only appbar is reported.
      id = R.id.action_upload_image;
      // findChildViewById returns a generic type, so a view of the wrong class under this id fails
      // at this assignment with ClassCastException, not with the missing-view message.
      AppCompatImageView actionUploadImage = ViewBindings.findChildViewById(rootView, id);
      if (actionUploadImage == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, id);
      if (collapsingPanel == null) {
        break missingId;
      }

      id = R.id.field_channel_desc;
      AppCompatEditText fieldChannelDesc = ViewBindings.findChildViewById(rootView, id);
      if (fieldChannelDesc == null) {
        break missingId;
      }

      id = R.id.field_channel_name;
      AppCompatEditText fieldChannelName = ViewBindings.findChildViewById(rootView, id);
      if (fieldChannelName == null) {
        break missingId;
      }

      id = R.id.header_channel_details;
      TextView headerChannelDetails = ViewBindings.findChildViewById(rootView, id);
      if (headerChannelDetails == null) {
        break missingId;
      }

      id = R.id.image_channel;
      ImageView imageChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageChannel == null) {
        break missingId;
      }

      id = R.id.label_action_cancel;
      AppCompatButton labelActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (labelActionCancel == null) {
        break missingId;
      }

      id = R.id.label_action_create;
      AppCompatButton labelActionCreate = ViewBindings.findChildViewById(rootView, id);
      if (labelActionCreate == null) {
        break missingId;
      }

      id = R.id.label_category;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.label_channel_category_error;
      TextView labelChannelCategoryError = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelCategoryError == null) {
        break missingId;
      }

      id = R.id.label_channel_desc;
      TextView labelChannelDesc = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelDesc == null) {
        break missingId;
      }

      id = R.id.label_channel_desc_error;
      TextView labelChannelDescError = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelDescError == null) {
        break missingId;
      }

      id = R.id.label_channel_desc_limit;
      TextView labelChannelDescLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelDescLimit == null) {
        break missingId;
      }

      id = R.id.label_channel_details_sub;
      TextView labelChannelDetailsSub = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelDetailsSub == null) {
        break missingId;
      }

      id = R.id.label_channel_image_error;
      TextView labelChannelImageError = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelImageError == null) {
        break missingId;
      }

      id = R.id.label_channel_name;
      TextView labelChannelName = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelName == null) {
        break missingId;
      }

      id = R.id.label_channel_name_error;
      TextView labelChannelNameError = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelNameError == null) {
        break missingId;
      }

      id = R.id.label_channel_name_limit;
      TextView labelChannelNameLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelChannelNameLimit == null) {
        break missingId;
      }

      id = R.id.label_privacy;
      TextView labelPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (labelPrivacy == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.layout_content;
      // Resolved as a descendant of the root like the other children; the root itself is never
      // matched here.
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.panel_channel_desc;
      ConstraintLayout panelChannelDesc = ViewBindings.findChildViewById(rootView, id);
      if (panelChannelDesc == null) {
        break missingId;
      }

      id = R.id.panel_channel_image;
      FrameLayout panelChannelImage = ViewBindings.findChildViewById(rootView, id);
      if (panelChannelImage == null) {
        break missingId;
      }

      id = R.id.panel_channel_name;
      ConstraintLayout panelChannelName = ViewBindings.findChildViewById(rootView, id);
      if (panelChannelName == null) {
        break missingId;
      }

      id = R.id.picker_category;
      AppCompatSpinner pickerCategory = ViewBindings.findChildViewById(rootView, id);
      if (pickerCategory == null) {
        break missingId;
      }

      id = R.id.picker_privacy;
      AppCompatSpinner pickerPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (pickerPrivacy == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // scroll_view is the last lookup; reaching the return below means all children resolved.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, so a root of another type fails with
      // ClassCastException after every lookup has already succeeded.
      return new CreateChannelBinding((LinearLayout) rootView, actionUploadImage, appbar,
          collapsingPanel, fieldChannelDesc, fieldChannelName, headerChannelDetails, imageChannel,
          labelActionCancel, labelActionCreate, labelCategory, labelChannelCategoryError, labelChannelDesc,
          labelChannelDescError, labelChannelDescLimit, labelChannelDetailsSub,
          labelChannelImageError, labelChannelName, labelChannelNameError, labelChannelNameLimit,
          labelPrivacy, labelTitle, layoutContent, panelChannelDesc, panelChannelImage,
          panelChannelName, pickerCategory, pickerPrivacy, scrollView);
    }
    // getResourceName yields the package-qualified name, such as package:id/label_title, which is
    // clearer than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, so callers that catch
    // layout mismatches must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
