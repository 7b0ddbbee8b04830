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

/**
 * Holds a reference to each required view of the create-channel screen. Instances come only from
 * inflate or bind, and every field is non-null once built.
 */
public final class CreateChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatEditText channelDescInput;

  @NonNull
  public final AppCompatEditText channelNameInput;

  @NonNull
  public final ConstraintLayout channelDescPanel;

  @NonNull
  public final TextView channelDescLimitLabel;

  @NonNull
  public final TextView channelDescLabel;

  @NonNull
  public final TextView channelDescErrorLabel;

  @NonNull
  public final ConstraintLayout channelNamePanel;

  @NonNull
  public final TextView channelNameErrorLabel;

  @NonNull
  public final TextView channelNameLabel;

  @NonNull
  public final TextView channelNameLimitLabel;

  @NonNull
  public final ImageView channelImage;

  @NonNull
  public final FrameLayout channelImagePanel;

  @NonNull
  public final TextView channelImageErrorLabel;

  @NonNull
  public final AppCompatButton createButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final AppCompatSpinner categoryPicker;

  @NonNull
  public final TextView categoryErrorLabel;

  @NonNull
  public final AppCompatSpinner privacyPicker;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final TextView channelDetailsHeader;

  @NonNull
  public final TextView channelDetailsSubLabel;

  @NonNull
  public final AppCompatImageView uploadImageAction;

  /**
   * Parameter order differs from field declaration order. Many parameters share a type: nine
   * TextViews, two buttons, two pickers and three ConstraintLayouts. A swapped argument in bind
   * still compiles but wires the wrong view to a field.
   */
  private CreateChannelBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView uploadImageAction, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull AppCompatEditText channelDescInput, @NonNull AppCompatEditText channelNameInput,
      @NonNull TextView channelDetailsHeader, @NonNull ImageView channelImage,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton createButton,
      @NonNull TextView categoryLabel, @NonNull TextView categoryErrorLabel,
      @NonNull TextView channelDescLabel, @NonNull TextView channelDescErrorLabel,
      @NonNull TextView channelDescLimitLabel, @NonNull TextView channelDetailsSubLabel,
      @NonNull TextView channelImageErrorLabel, @NonNull TextView channelNameLabel,
      @NonNull TextView channelNameErrorLabel, @NonNull TextView channelNameLimitLabel,
      @NonNull TextView privacyLabel, @NonNull TextView titleLabel,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout channelDescPanel,
      @NonNull FrameLayout channelImagePanel, @NonNull ConstraintLayout channelNamePanel,
      @NonNull AppCompatSpinner categoryPicker, @NonNull AppCompatSpinner privacyPicker,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.uploadImageAction = uploadImageAction;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.channelDescInput = channelDescInput;
    this.channelNameInput = channelNameInput;
    this.channelDetailsHeader = channelDetailsHeader;
    this.channelImage = channelImage;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.categoryLabel = categoryLabel;
    this.categoryErrorLabel = categoryErrorLabel;
    this.channelDescLabel = channelDescLabel;
    this.channelDescErrorLabel = channelDescErrorLabel;
    this.channelDescLimitLabel = channelDescLimitLabel;
    this.channelDetailsSubLabel = channelDetailsSubLabel;
    this.channelImageErrorLabel = channelImageErrorLabel;
    this.channelNameLabel = channelNameLabel;
    this.channelNameErrorLabel = channelNameErrorLabel;
    this.channelNameLimitLabel = channelNameLimitLabel;
    this.privacyLabel = privacyLabel;
    this.titleLabel = titleLabel;
    this.contentLayout = contentLayout;
    this.channelDescPanel = channelDescPanel;
    this.channelImagePanel = channelImagePanel;
    this.channelNamePanel = channelNamePanel;
    this.categoryPicker = categoryPicker;
    this.privacyPicker = privacyPicker;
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
    // Passing parent with attach false gives the root layout params from parent without adding it.
    // Attaching is a separate step below.
    View root = inflater.inflate(R.layout.screen_create_channel, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the root is already in parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static CreateChannelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found. Only a pass that finds every view reaches the return.
    missingId: {
      id = R.id.action_upload_image;
      // ViewBindings.findChildViewById searches the views below rootView, never rootView itself.
      AppCompatImageView uploadImageAction = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageAction == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_panel;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.field_channel_desc;
      AppCompatEditText channelDescInput = ViewBindings.findChildViewById(rootView, id);
      if (channelDescInput == null) {
        break missingId;
      }

      id = R.id.field_channel_name;
      AppCompatEditText channelNameInput = ViewBindings.findChildViewById(rootView, id);
      if (channelNameInput == null) {
        break missingId;
      }

      id = R.id.header_channel_details;
      TextView channelDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (channelDetailsHeader == null) {
        break missingId;
      }

      id = R.id.image_channel;
      ImageView channelImage = ViewBindings.findChildViewById(rootView, id);
      if (channelImage == null) {
        break missingId;
      }

      id = R.id.label_action_cancel;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.label_action_create;
      AppCompatButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.label_category;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_category_error;
      TextView categoryErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryErrorLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_desc;
      TextView channelDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelDescLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_desc_error;
      TextView channelDescErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelDescErrorLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_desc_limit;
      TextView channelDescLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelDescLimitLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_details_sub;
      TextView channelDetailsSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelDetailsSubLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_image_error;
      TextView channelImageErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelImageErrorLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_name;
      TextView channelNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelNameLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_name_error;
      TextView channelNameErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelNameErrorLabel == null) {
        break missingId;
      }

      id = R.id.label_channel_name_limit;
      TextView channelNameLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelNameLimitLabel == null) {
        break missingId;
      }

      id = R.id.label_privacy;
      TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.panel_channel_desc;
      ConstraintLayout channelDescPanel = ViewBindings.findChildViewById(rootView, id);
      if (channelDescPanel == null) {
        break missingId;
      }

      id = R.id.panel_channel_image;
      FrameLayout channelImagePanel = ViewBindings.findChildViewById(rootView, id);
      if (channelImagePanel == null) {
        break missingId;
      }

      id = R.id.panel_channel_name;
      ConstraintLayout channelNamePanel = ViewBindings.findChildViewById(rootView, id);
      if (channelNamePanel == null) {
        break missingId;
      }

      id = R.id.picker_category;
      AppCompatSpinner categoryPicker = ViewBindings.findChildViewById(rootView, id);
      if (categoryPicker == null) {
        break missingId;
      }

      id = R.id.picker_privacy;
      AppCompatSpinner privacyPicker = ViewBindings.findChildViewById(rootView, id);
      if (privacyPicker == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root isn't a LinearLayout. This is reached only after
      // every child was found. Arguments follow constructor order, not field order.
      return new CreateChannelBinding((LinearLayout) rootView, uploadImageAction, appBar,
          collapsingToolbar, channelDescInput, channelNameInput, channelDetailsHeader, channelImage,
          cancelButton, createButton, categoryLabel, categoryErrorLabel, channelDescLabel,
          channelDescErrorLabel, channelDescLimitLabel, channelDetailsSubLabel,
          channelImageErrorLabel, channelNameLabel, channelNameErrorLabel, channelNameLimitLabel,
          privacyLabel, titleLabel, contentLayout, channelDescPanel, channelImagePanel,
          channelNamePanel, categoryPicker, privacyPicker, scrollView);
    }
    // Reached only through a break. getResourceName gives the full name of the ID, in the form
    // package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
