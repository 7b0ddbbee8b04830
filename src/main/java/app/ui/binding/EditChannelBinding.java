/*
 * Gathers references to the views of the screen_edit_channel layout: toolbar and app bar, channel
 * image and upload control, name and description fields with their labels, limit and error texts,
 * category and privacy spinners, a video list and action buttons. inflate builds the tree and
 * hands the root to bind. bind searches for each child by id in alphabetical id order, throws
 * NullPointerException on the first one missing, and then passes every view positionally to the
 * private constructor. The root is a LinearLayout, and layoutContent is a searched child, not the
 * root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView;

public final class EditChannelBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout only at the very end, so a root of another class fails
   * only after every child lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * actionEdit is typed as android.widget.Button, while labelActionDelete is an AppCompatButton.
   * Each lookup casts to its field's declared type, so retyping a view in the layout must keep it
   * assignable to that type.
   */
  @NonNull
  public final Button actionEdit;

  @NonNull
  public final AppCompatImageView actionUploadImage;

  /**
   * AppBarLayout and CollapsingToolbarLayout come from the Material library. Both are found as
   * ordinary descendants of the LinearLayout root, like every other view here.
   */
  @NonNull
  public final AppBarLayout appbar;

  /**
   * Declared as TextView, so any TextView subclass carrying R.id.btn_action_save satisfies the
   * lookup.
   */
  @NonNull
  public final TextView btnActionSave;

  @NonNull
  public final CollapsingToolbarLayout collapsingPanel;

  /**
   * Each text field has separate label, limit and error TextViews. The binding does not link them
   * to the field, so callers update each view themselves.
   */
  @NonNull
  public final AppCompatEditText fieldChannelDesc;

  @NonNull
  public final AppCompatEditText fieldChannelName;

  @NonNull
  public final TextView headerChannelDetails;

  @NonNull
  public final TextView headerEditFeed;

  /**
   * imageChannel is a plain ImageView, while actionUploadImage above is an AppCompatImageView;
   * each type is checked separately at lookup.
   */
  @NonNull
  public final ImageView imageChannel;

  /**
   * Declared as AppCompatButton, not TextView, so the view with R.id.label_action_delete must be
   * an AppCompatButton or a subclass.
   */
  @NonNull
  public final AppCompatButton labelActionDelete;

  @NonNull
  public final TextView labelCategory;

  /**
   * Error TextViews are bound for category, description, image and name. The binding only locates
   * them and leaves their text and visibility to the caller.
   */
  @NonNull
  public final TextView labelChannelCategoryError;

  @NonNull
  public final TextView labelChannelDesc;

  @NonNull
  public final TextView labelChannelDescError;

  /**
   * Limit labels exist for description and name only; no limit view is bound for category or
   * privacy.
   */
  @NonNull
  public final TextView labelChannelDescLimit;

  @NonNull
  public final TextView labelChannelDetailsSub;

  @NonNull
  public final TextView labelChannelImageError;

  @NonNull
  public final TextView labelChannelName;

  @NonNull
  public final TextView labelChannelNameError;

  @NonNull
  public final TextView labelChannelNameLimit;

  @NonNull
  public final TextView labelEditFeedSub;

  @NonNull
  public final TextView labelPrivacy;

  @NonNull
  public final TextView labelTitle;

  /**
   * Found by search under the LinearLayout root, so it can be any descendant ConstraintLayout with
   * R.id.layout_content, not the root.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * ContentAwareRecyclerView is an app widget. The cast at lookup needs the view declared with
   * this id to be that class or a subclass.
   */
  @NonNull
  public final ContentAwareRecyclerView listChannelVideos;

  /**
   * panelChannelImage is a FrameLayout, while panelCategory, panelChannelDesc, panelChannelName
   * and panelPrivacy are ConstraintLayouts; each lookup checks its own type.
   */
  @NonNull
  public final ConstraintLayout panelCategory;

  @NonNull
  public final ConstraintLayout panelChannelDesc;

  @NonNull
  public final FrameLayout panelChannelImage;

  @NonNull
  public final ConstraintLayout panelChannelName;

  @NonNull
  public final ConstraintLayout panelPrivacy;

  /**
   * Both spinners are AppCompatSpinner. The binding only finds them and leaves adapters and
   * listeners to the caller.
   */
  @NonNull
  public final AppCompatSpinner pickerCategory;

  @NonNull
  public final AppCompatSpinner pickerPrivacy;

  /**
   * scrollView and toolbar are the last two lookups, so they are checked only once every other id
   * has been found.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * This is the AndroidX appcompat Toolbar, not android.widget.Toolbar, so the layout must declare
   * that class or a subclass for this id.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, so an instance exists only when every lookup succeeded and
   * no field is null. Many parameters share the TextView or ConstraintLayout type, so a swapped
   * argument compiles and silently puts a view in the wrong field. Keep this list and the call in
   * bind in the same order.
   */
  private EditChannelBinding(@NonNull LinearLayout rootView, @NonNull Button actionEdit,
      @NonNull AppCompatImageView actionUploadImage, @NonNull AppBarLayout appbar,
      @NonNull TextView btnActionSave, @NonNull CollapsingToolbarLayout collapsingPanel,
      @NonNull AppCompatEditText fieldChannelDesc, @NonNull AppCompatEditText fieldChannelName,
      @NonNull TextView headerChannelDetails, @NonNull TextView headerEditFeed,
      @NonNull ImageView imageChannel, @NonNull AppCompatButton labelActionDelete,
      @NonNull TextView labelCategory, @NonNull TextView labelChannelCategoryError,
      @NonNull TextView labelChannelDesc, @NonNull TextView labelChannelDescError,
      @NonNull TextView labelChannelDescLimit, @NonNull TextView labelChannelDetailsSub,
      @NonNull TextView labelChannelImageError, @NonNull TextView labelChannelName,
      @NonNull TextView labelChannelNameError, @NonNull TextView labelChannelNameLimit,
      @NonNull TextView labelEditFeedSub, @NonNull TextView labelPrivacy, @NonNull TextView labelTitle,
      @NonNull ConstraintLayout layoutContent,
      @NonNull ContentAwareRecyclerView listChannelVideos,
      @NonNull ConstraintLayout panelCategory, @NonNull ConstraintLayout panelChannelDesc,
      @NonNull FrameLayout panelChannelImage, @NonNull ConstraintLayout panelChannelName,
      @NonNull ConstraintLayout panelPrivacy, @NonNull AppCompatSpinner pickerCategory,
      @NonNull AppCompatSpinner pickerPrivacy, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar) {
    // The fields are final, so the set of views is fixed for the binding's lifetime, and holding
    // the binding keeps each referenced view reachable.
    this.rootView = rootView;
    this.actionEdit = actionEdit;
    this.actionUploadImage = actionUploadImage;
    this.appbar = appbar;
    this.btnActionSave = btnActionSave;
    this.collapsingPanel = collapsingPanel;
    this.fieldChannelDesc = fieldChannelDesc;
    this.fieldChannelName = fieldChannelName;
    this.headerChannelDetails = headerChannelDetails;
    this.headerEditFeed = headerEditFeed;
    this.imageChannel = imageChannel;
    this.labelActionDelete = labelActionDelete;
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
    this.labelEditFeedSub = labelEditFeedSub;
    this.labelPrivacy = labelPrivacy;
    this.labelTitle = labelTitle;
    this.layoutContent = layoutContent;
    this.listChannelVideos = listChannelVideos;
    this.panelCategory = panelCategory;
    this.panelChannelDesc = panelChannelDesc;
    this.panelChannelImage = panelChannelImage;
    this.panelChannelName = panelChannelName;
    this.panelPrivacy = panelPrivacy;
    this.pickerCategory = pickerCategory;
    this.pickerPrivacy = pickerPrivacy;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the LinearLayout given to bind, narrowed from View so callers get the concrete type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the screen from R.layout.screen_edit_channel and binds it; each call gives a fresh view
   * tree and a new binding.
   */
  @NonNull
  public static EditChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, which the
    // LinearLayout cast in bind relies on. parent, when present, still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.screen_edit_channel, parent, false);
    // When attachToParent is true, parent must be non-null. The root is added before bind runs, so
    // a missing view throws after the screen is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout containing all the ids below, whether it
   * came from inflate or from elsewhere. Each lookup searches under rootView. A view with the
   * right id but an incompatible class fails with ClassCastException at the assignment, not with a
   * null result.
   */
  @NonNull
  public static EditChannelBinding bind(@NonNull View rootView) {
    // Reassigned before each search so the failure branch reports the id that was just looked up.
    int viewId;

    // R.id.action_edit
    viewId = R.id.action_edit;
    Button actionEdit = ViewBindings.findChildViewById(rootView, viewId);
    if (actionEdit == null) {
      // Example: a layout without the action_edit view produces "Missing required view with ID: "
      // plus a name ending in ":id/action_edit", and no later lookup runs.
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.action_upload_image
    viewId = R.id.action_upload_image;
    AppCompatImageView actionUploadImage = ViewBindings.findChildViewById(rootView, viewId);
    if (actionUploadImage == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.appbar
    viewId = R.id.appbar;
    AppBarLayout appbar = ViewBindings.findChildViewById(rootView, viewId);
    if (appbar == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.btn_action_save
    viewId = R.id.btn_action_save;
    TextView btnActionSave = ViewBindings.findChildViewById(rootView, viewId);
    if (btnActionSave == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.collapsing_panel
    viewId = R.id.collapsing_panel;
    // CollapsingToolbarLayout is searched from the root like the rest; where it sits inside the
    // app bar is not checked here.
    CollapsingToolbarLayout collapsingPanel = ViewBindings.findChildViewById(rootView, viewId);
    if (collapsingPanel == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.field_channel_desc
    viewId = R.id.field_channel_desc;
    AppCompatEditText fieldChannelDesc = ViewBindings.findChildViewById(rootView, viewId);
    if (fieldChannelDesc == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.field_channel_name
    viewId = R.id.field_channel_name;
    AppCompatEditText fieldChannelName = ViewBindings.findChildViewById(rootView, viewId);
    if (fieldChannelName == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.header_channel_details
    viewId = R.id.header_channel_details;
    TextView headerChannelDetails = ViewBindings.findChildViewById(rootView, viewId);
    if (headerChannelDetails == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.header_edit_feed
    viewId = R.id.header_edit_feed;
    TextView headerEditFeed = ViewBindings.findChildViewById(rootView, viewId);
    if (headerEditFeed == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.image_channel
    viewId = R.id.image_channel;
    ImageView imageChannel = ViewBindings.findChildViewById(rootView, viewId);
    if (imageChannel == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_action_delete
    viewId = R.id.label_action_delete;
    AppCompatButton labelActionDelete = ViewBindings.findChildViewById(rootView, viewId);
    if (labelActionDelete == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_category
    viewId = R.id.label_category;
    TextView labelCategory = ViewBindings.findChildViewById(rootView, viewId);
    if (labelCategory == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_category_error
    viewId = R.id.label_channel_category_error;
    TextView labelChannelCategoryError = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelCategoryError == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_desc
    viewId = R.id.label_channel_desc;
    TextView labelChannelDesc = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelDesc == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_desc_error
    viewId = R.id.label_channel_desc_error;
    TextView labelChannelDescError = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelDescError == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_desc_limit
    viewId = R.id.label_channel_desc_limit;
    TextView labelChannelDescLimit = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelDescLimit == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_details_sub
    viewId = R.id.label_channel_details_sub;
    TextView labelChannelDetailsSub = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelDetailsSub == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_image_error
    viewId = R.id.label_channel_image_error;
    TextView labelChannelImageError = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelImageError == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_name
    viewId = R.id.label_channel_name;
    TextView labelChannelName = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelName == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_name_error
    viewId = R.id.label_channel_name_error;
    TextView labelChannelNameError = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelNameError == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_channel_name_limit
    viewId = R.id.label_channel_name_limit;
    TextView labelChannelNameLimit = ViewBindings.findChildViewById(rootView, viewId);
    if (labelChannelNameLimit == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_edit_feed_sub
    viewId = R.id.label_edit_feed_sub;
    TextView labelEditFeedSub = ViewBindings.findChildViewById(rootView, viewId);
    if (labelEditFeedSub == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_privacy
    viewId = R.id.label_privacy;
    TextView labelPrivacy = ViewBindings.findChildViewById(rootView, viewId);
    if (labelPrivacy == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_title
    viewId = R.id.label_title;
    TextView labelTitle = ViewBindings.findChildViewById(rootView, viewId);
    if (labelTitle == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.layout_content
    viewId = R.id.layout_content;
    // Ordering example: if both layout_content and toolbar were missing, only layout_content is
    // reported, because lookups follow id order and stop at the first failure.
    ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, viewId);
    if (layoutContent == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.list_channel_videos
    viewId = R.id.list_channel_videos;
    ContentAwareRecyclerView listChannelVideos = ViewBindings.findChildViewById(rootView, viewId);
    if (listChannelVideos == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_category
    viewId = R.id.panel_category;
    ConstraintLayout panelCategory = ViewBindings.findChildViewById(rootView, viewId);
    if (panelCategory == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_channel_desc
    viewId = R.id.panel_channel_desc;
    ConstraintLayout panelChannelDesc = ViewBindings.findChildViewById(rootView, viewId);
    if (panelChannelDesc == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_channel_image
    viewId = R.id.panel_channel_image;
    FrameLayout panelChannelImage = ViewBindings.findChildViewById(rootView, viewId);
    if (panelChannelImage == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_channel_name
    viewId = R.id.panel_channel_name;
    ConstraintLayout panelChannelName = ViewBindings.findChildViewById(rootView, viewId);
    if (panelChannelName == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_privacy
    viewId = R.id.panel_privacy;
    ConstraintLayout panelPrivacy = ViewBindings.findChildViewById(rootView, viewId);
    if (panelPrivacy == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.picker_category
    viewId = R.id.picker_category;
    // The spinners come after every panel in id order, so a missing spinner is reported only if
    // all panels were found.
    AppCompatSpinner pickerCategory = ViewBindings.findChildViewById(rootView, viewId);
    if (pickerCategory == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.picker_privacy
    viewId = R.id.picker_privacy;
    AppCompatSpinner pickerPrivacy = ViewBindings.findChildViewById(rootView, viewId);
    if (pickerPrivacy == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.scroll_view
    viewId = R.id.scroll_view;
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, viewId);
    if (scrollView == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.toolbar
    viewId = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast here, after all lookups. The argument order must match the constructor:
    // headerChannelDetails and headerEditFeed are both TextViews, for example, and swapping them
    // would still compile.
    return new EditChannelBinding((LinearLayout) rootView, actionEdit, actionUploadImage, appbar,
        btnActionSave, collapsingPanel, fieldChannelDesc, fieldChannelName, headerChannelDetails,
        headerEditFeed, imageChannel, labelActionDelete, labelCategory, labelChannelCategoryError,
        labelChannelDesc, labelChannelDescError, labelChannelDescLimit, labelChannelDetailsSub,
        labelChannelImageError, labelChannelName, labelChannelNameError, labelChannelNameLimit,
        labelEditFeedSub, labelPrivacy, labelTitle, layoutContent, listChannelVideos, panelCategory,
        panelChannelDesc, panelChannelImage, panelChannelName, panelPrivacy, pickerCategory,
        pickerPrivacy, scrollView, toolbar);
  }
}
