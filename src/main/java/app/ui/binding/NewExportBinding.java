package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Typed handles to the views of fragment_new_export_ixdenex. Instances come only from bind, which
 * finds all 40 child views before the constructor runs. Every public field is therefore non-null
 * and never reassigned.
 */
public final class NewExportBinding implements ViewBinding {
  /**
   * The layout's top view. It is the same object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView changeLocationIcon;

  @NonNull
  public final AppCompatButton hashtagButton;

  @NonNull
  public final AppCompatButton mentionButton;

  @NonNull
  public final ImageView removeLocationButton;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ComposeView bottomSpace;

  @NonNull
  public final AppCompatButton draftButton;

  @NonNull
  public final AppCompatButton postButton;

  @NonNull
  public final ScrollView captionContainer;

  @NonNull
  public final ImageView channelArrow;

  @NonNull
  public final ConstraintLayout channelSelector;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final EditText captionField;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final LMSimpleRecyclerView suggestionList;

  @NonNull
  public final LMMediaPreview mediaPreview;

  @NonNull
  public final ConstraintLayout captionPanel;

  @NonNull
  public final LinearLayout channelPanel;

  @NonNull
  public final TextView channelPanelLabel;

  @NonNull
  public final LinearLayout privacyPanel;

  @NonNull
  public final ConstraintLayout saveGalleryPanel;

  @NonNull
  public final LinearLayout videoCategoryPanel;

  @NonNull
  public final TextView videoCategoryLabel;

  @NonNull
  public final ImageView privacyArrow;

  @NonNull
  public final ConstraintLayout privacySelector;

  /**
   * Not looked up by ID. bind passes the cast root view here as well, so this is always the same
   * object as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView selectedChannelText;

  @NonNull
  public final TextView selectedPrivacyText;

  @NonNull
  public final TextView selectedCategoryText;

  @NonNull
  public final ImageView galleryTick;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView editCoverText;

  @NonNull
  public final ImageView categoryArrow;

  @NonNull
  public final View viewOverlay;

  @NonNull
  public final TextView wordCountText;

  /**
   * Arguments follow bind's lookup order, and the root is passed twice: first, and again as
   * rootLayout. Keep the order in sync when adding a view. Neighbouring parameters share types
   * (four View dividers, several TextViews), so a swap would still compile and bind the wrong
   * views.
   */
  private NewExportBinding(@NonNull ConstraintLayout root, @NonNull ImageView changeLocationIcon,
      @NonNull AppCompatButton hashtagButton, @NonNull AppCompatButton mentionButton,
      @NonNull ImageView removeLocationButton, @NonNull AppBarLayout appBar,
      @NonNull ComposeView bottomSpace, @NonNull AppCompatButton draftButton,
      @NonNull AppCompatButton postButton, @NonNull ScrollView captionContainer,
      @NonNull ImageView channelArrow, @NonNull ConstraintLayout channelSelector,
      @NonNull ComposeView composeView, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull EditText captionField,
      @NonNull FrameLayout thumbnailContainer, @NonNull TextView locationLabel,
      @NonNull LMSimpleRecyclerView suggestionList, @NonNull LMMediaPreview mediaPreview,
      @NonNull ConstraintLayout captionPanel, @NonNull LinearLayout channelPanel,
      @NonNull TextView channelPanelLabel, @NonNull LinearLayout privacyPanel,
      @NonNull ConstraintLayout saveGalleryPanel, @NonNull LinearLayout videoCategoryPanel,
      @NonNull TextView videoCategoryLabel, @NonNull ImageView privacyArrow,
      @NonNull ConstraintLayout privacySelector, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView selectedChannelText, @NonNull TextView selectedPrivacyText,
      @NonNull TextView selectedCategoryText, @NonNull ImageView galleryTick,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton doneButton,
      @NonNull TextView editCoverText, @NonNull ImageView categoryArrow,
      @NonNull View viewOverlay, @NonNull TextView wordCountText) {
    this.root = root;
    this.changeLocationIcon = changeLocationIcon;
    this.hashtagButton = hashtagButton;
    this.mentionButton = mentionButton;
    this.removeLocationButton = removeLocationButton;
    this.appBar = appBar;
    this.bottomSpace = bottomSpace;
    this.draftButton = draftButton;
    this.postButton = postButton;
    this.captionContainer = captionContainer;
    this.channelArrow = channelArrow;
    this.channelSelector = channelSelector;
    this.composeView = composeView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.captionField = captionField;
    this.thumbnailContainer = thumbnailContainer;
    this.locationLabel = locationLabel;
    this.suggestionList = suggestionList;
    this.mediaPreview = mediaPreview;
    this.captionPanel = captionPanel;
    this.channelPanel = channelPanel;
    this.channelPanelLabel = channelPanelLabel;
    this.privacyPanel = privacyPanel;
    this.saveGalleryPanel = saveGalleryPanel;
    this.videoCategoryPanel = videoCategoryPanel;
    this.videoCategoryLabel = videoCategoryLabel;
    this.privacyArrow = privacyArrow;
    this.privacySelector = privacySelector;
    this.rootLayout = rootLayout;
    this.selectedChannelText = selectedChannelText;
    this.selectedPrivacyText = selectedPrivacyText;
    this.selectedCategoryText = selectedCategoryText;
    this.galleryTick = galleryTick;
    this.toolbar = toolbar;
    this.doneButton = doneButton;
    this.editCoverText = editCoverText;
    this.categoryArrow = categoryArrow;
    this.viewOverlay = viewOverlay;
    this.wordCountText = wordCountText;
  }

  /**
   * Returns the inflated layout's top view, identical to rootLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   */
  @NonNull
  public static NewExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach forced to false, so the inflater returns the layout's own root and not
    // parent. parent is still passed so the root gets layout params generated by it.
    View root = inflater.inflate(R.layout.fragment_new_export_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. A missing ID therefore throws while the view is already attached to
    // parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one absent. It throws
   * NullPointerException naming that ID's resource. It throws ClassCastException if rootView is
   * not a ConstraintLayout or a found view's type differs from its field.
   */
  @NonNull
  public static NewExportBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the ID that failed.
    int id;
    // Every break leaves this block and falls through to the throw below. The only normal exit is
    // the return at its end.
    missingId: {
      id = R.id.action_change_location;
      ImageView changeLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationIcon == null) {
        break missingId;
      }

      id = R.id.action_hashtag;
      AppCompatButton hashtagButton = ViewBindings.findChildViewById(rootView, id);
      if (hashtagButton == null) {
        break missingId;
      }

      id = R.id.action_mention;
      AppCompatButton mentionButton = ViewBindings.findChildViewById(rootView, id);
      if (mentionButton == null) {
        break missingId;
      }

      id = R.id.action_remove_location;
      ImageView removeLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (removeLocationButton == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomSpace;
      ComposeView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btnDraft;
      AppCompatButton draftButton = ViewBindings.findChildViewById(rootView, id);
      if (draftButton == null) {
        break missingId;
      }

      id = R.id.btnPost;
      AppCompatButton postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.caption_cont;
      ScrollView captionContainer = ViewBindings.findChildViewById(rootView, id);
      if (captionContainer == null) {
        break missingId;
      }

      id = R.id.channel_right_arrow;
      ImageView channelArrow = ViewBindings.findChildViewById(rootView, id);
      if (channelArrow == null) {
        break missingId;
      }

      id = R.id.channel_selector;
      ConstraintLayout channelSelector = ViewBindings.findChildViewById(rootView, id);
      if (channelSelector == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The dividers are typed as plain View, so any view type carrying these IDs passes the
      // check.
      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.field_caption;
      EditText captionField = ViewBindings.findChildViewById(rootView, id);
      if (captionField == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.label_location;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.panel_caption;
      ConstraintLayout captionPanel = ViewBindings.findChildViewById(rootView, id);
      if (captionPanel == null) {
        break missingId;
      }

      id = R.id.panel_channel;
      LinearLayout channelPanel = ViewBindings.findChildViewById(rootView, id);
      if (channelPanel == null) {
        break missingId;
      }

      id = R.id.panel_channel_label;
      TextView channelPanelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelPanelLabel == null) {
        break missingId;
      }

      id = R.id.panel_privacy;
      LinearLayout privacyPanel = ViewBindings.findChildViewById(rootView, id);
      if (privacyPanel == null) {
        break missingId;
      }

      id = R.id.panel_save_gallery;
      ConstraintLayout saveGalleryPanel = ViewBindings.findChildViewById(rootView, id);
      if (saveGalleryPanel == null) {
        break missingId;
      }

      id = R.id.panel_video_category;
      LinearLayout videoCategoryPanel = ViewBindings.findChildViewById(rootView, id);
      if (videoCategoryPanel == null) {
        break missingId;
      }

      id = R.id.panel_video_category_label;
      TextView videoCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoCategoryLabel == null) {
        break missingId;
      }

      id = R.id.privacy_right_arrow;
      ImageView privacyArrow = ViewBindings.findChildViewById(rootView, id);
      if (privacyArrow == null) {
        break missingId;
      }

      id = R.id.privacy_selector;
      ConstraintLayout privacySelector = ViewBindings.findChildViewById(rootView, id);
      if (privacySelector == null) {
        break missingId;
      }

      // The root cast sits between lookups. A missing child among the first 30 is reported before
      // a wrong root type. A root that is not a ConstraintLayout throws ClassCastException before
      // the last 10 children are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.selected_channel;
      TextView selectedChannelText = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannelText == null) {
        break missingId;
      }

      id = R.id.selected_privacy;
      TextView selectedPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPrivacyText == null) {
        break missingId;
      }

      id = R.id.selected_video_category;
      TextView selectedCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCategoryText == null) {
        break missingId;
      }

      id = R.id.tick_gallery;
      ImageView galleryTick = ViewBindings.findChildViewById(rootView, id);
      if (galleryTick == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.txtEditCover;
      TextView editCoverText = ViewBindings.findChildViewById(rootView, id);
      if (editCoverText == null) {
        break missingId;
      }

      id = R.id.video_category_right_arrow;
      ImageView categoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (categoryArrow == null) {
        break missingId;
      }

      id = R.id.viewOverlay;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCountText = ViewBindings.findChildViewById(rootView, id);
      if (wordCountText == null) {
        break missingId;
      }

      // Must match the constructor's positional order. root appears twice, first and again in the
      // rootLayout slot.
      return new NewExportBinding(root, changeLocationIcon, hashtagButton, mentionButton,
          removeLocationButton, appBar, bottomSpace, draftButton, postButton, captionContainer,
          channelArrow, channelSelector, composeView, divider2, divider3, divider4, divider5,
          captionField, thumbnailContainer, locationLabel, suggestionList, mediaPreview,
          captionPanel, channelPanel, channelPanelLabel, privacyPanel, saveGalleryPanel,
          videoCategoryPanel, videoCategoryLabel, privacyArrow, privacySelector, root,
          selectedChannelText, selectedPrivacyText, selectedCategoryText, galleryTick, toolbar,
          doneButton, editCoverText, categoryArrow, viewOverlay, wordCountText);
    }
    // getResourceName gives the package:type/entry form of the failed ID, so the message names the
    // exact layout view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
