/*
 * Collects the views of one large screen layout. These are a toolbar and app bar; a media preview
 * with thumbnail and edit-cover text; a caption editor with hashtag and mention buttons, word
 * count and suggestion list; location controls; channel, privacy and video-category selectors; a
 * gallery-save panel; two compose views; and draft and post buttons. inflate creates the tree and
 * calls bind, which searches the ids one by one and either returns a full binding or throws,
 * naming the first id it could not find. The root view is stored twice, privately as root and
 * publicly as rootLayout.
 */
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
   * Returned by getRoot(); it is the same object as the public rootLayout field.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under R.id.action_change_location. Field names here do not always match their ids
   * (captionContainer comes from caption_cont), so check bind when renaming a view in the layout.
   */
  @NonNull
  public final ImageView changeLocationIcon;

  @NonNull
  public final AppCompatButton actionHashtag;

  @NonNull
  public final AppCompatButton actionMention;

  @NonNull
  public final ImageView removeLocationButton;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A ComposeView rather than a plain spacer; the cast in bind requires the layout to declare a
   * ComposeView or a subclass at R.id.bottomSpace.
   */
  @NonNull
  public final ComposeView bottomSpace;

  @NonNull
  public final AppCompatButton btnDraft;

  @NonNull
  public final AppCompatButton btnPost;

  @NonNull
  public final ScrollView captionContainer;

  @NonNull
  public final ImageView channelArrow;

  /**
   * channelSelector is a ConstraintLayout while channelPanel is a LinearLayout. Both are required,
   * and the layout must keep those classes or subclasses for the casts in bind to pass.
   */
  @NonNull
  public final ConstraintLayout channelSelector;

  @NonNull
  public final ComposeView composeView;

  /**
   * The four dividers are typed only as View, so any view class in the layout satisfies their
   * lookups; only their absence makes bind fail.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  /**
   * Any EditText subclass at R.id.field_caption is accepted by the cast in bind.
   */
  @NonNull
  public final EditText fieldCaption;

  @NonNull
  public final FrameLayout imageThumbnail;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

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
  public final LinearLayout panelVideoCategory;

  @NonNull
  public final TextView videoCategoryLabel;

  @NonNull
  public final ImageView privacyArrow;

  @NonNull
  public final ConstraintLayout privacySelector;

  /**
   * Not looked up by id: bind passes the cast root view into this slot, so rootLayout and
   * getRoot() return the same instance.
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

  /**
   * A MaterialToolbar, unlike the androidx Toolbar bound by the settings screens; the lookup fails
   * with ClassCastException if the layout uses a plain Toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * A MaterialButton despite its tv prefix. A plain TextView at R.id.tv_action_done would make
   * bind throw ClassCastException.
   */
  @NonNull
  public final MaterialButton tvActionDone;

  @NonNull
  public final TextView txtEditCover;

  @NonNull
  public final ImageView categoryArrow;

  @NonNull
  public final View viewOverlay;

  /**
   * The last lookup in bind, so it is searched only after all 39 earlier views were found.
   */
  @NonNull
  public final TextView wordCount;

  /**
   * The argument order must match the call in bind position by position. Many adjacent parameters
   * share a type, such as the four View dividers, the many TextViews and the two ConstraintLayout
   * roots, so swapped arguments still compile and silently bind the wrong views.
   */
  private NewExportBinding(@NonNull ConstraintLayout root, @NonNull ImageView changeLocationIcon,
      @NonNull AppCompatButton actionHashtag, @NonNull AppCompatButton actionMention,
      @NonNull ImageView removeLocationButton, @NonNull AppBarLayout appBar,
      @NonNull ComposeView bottomSpace, @NonNull AppCompatButton btnDraft,
      @NonNull AppCompatButton btnPost, @NonNull ScrollView captionContainer,
      @NonNull ImageView channelArrow, @NonNull ConstraintLayout channelSelector,
      @NonNull ComposeView composeView, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull EditText fieldCaption,
      @NonNull FrameLayout imageThumbnail, @NonNull TextView locationLabel,
      @NonNull LMSimpleRecyclerView listSuggestion, @NonNull LMMediaPreview mediaPreview,
      @NonNull ConstraintLayout captionPanel, @NonNull LinearLayout channelPanel,
      @NonNull TextView channelPanelLabel, @NonNull LinearLayout privacyPanel,
      @NonNull ConstraintLayout saveGalleryPanel, @NonNull LinearLayout panelVideoCategory,
      @NonNull TextView videoCategoryLabel, @NonNull ImageView privacyArrow,
      @NonNull ConstraintLayout privacySelector, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView selectedChannelText, @NonNull TextView selectedPrivacyText,
      @NonNull TextView selectedCategoryText, @NonNull ImageView galleryTick,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton tvActionDone,
      @NonNull TextView txtEditCover, @NonNull ImageView categoryArrow,
      @NonNull View viewOverlay, @NonNull TextView wordCount) {
    this.root = root;
    this.changeLocationIcon = changeLocationIcon;
    this.actionHashtag = actionHashtag;
    this.actionMention = actionMention;
    this.removeLocationButton = removeLocationButton;
    this.appBar = appBar;
    this.bottomSpace = bottomSpace;
    this.btnDraft = btnDraft;
    this.btnPost = btnPost;
    this.captionContainer = captionContainer;
    this.channelArrow = channelArrow;
    this.channelSelector = channelSelector;
    this.composeView = composeView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.fieldCaption = fieldCaption;
    this.imageThumbnail = imageThumbnail;
    this.locationLabel = locationLabel;
    this.listSuggestion = listSuggestion;
    this.mediaPreview = mediaPreview;
    this.captionPanel = captionPanel;
    this.channelPanel = channelPanel;
    this.channelPanelLabel = channelPanelLabel;
    this.privacyPanel = privacyPanel;
    this.saveGalleryPanel = saveGalleryPanel;
    this.panelVideoCategory = panelVideoCategory;
    this.videoCategoryLabel = videoCategoryLabel;
    this.privacyArrow = privacyArrow;
    this.privacySelector = privacySelector;
    this.rootLayout = rootLayout;
    this.selectedChannelText = selectedChannelText;
    this.selectedPrivacyText = selectedPrivacyText;
    this.selectedCategoryText = selectedCategoryText;
    this.galleryTick = galleryTick;
    this.toolbar = toolbar;
    this.tvActionDone = tvActionDone;
    this.txtEditCover = txtEditCover;
    this.categoryArrow = categoryArrow;
    this.viewOverlay = viewOverlay;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only supplies layout params, and the addView
    // below runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_export_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewExportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break always leaves id on the view that was not found.
    // Example: if R.id.btnPost is missing, the first seven lookups succeed, id is set to btnPost,
    // the null check breaks, and the exception names btnPost; the remaining 32 ids are never
    // searched.
    missingId: {
      id = R.id.action_change_location;
      // The generic result is cast to the local's declared type on assignment, so a view of the
      // wrong class throws ClassCastException here instead of taking the missing-id path.
      ImageView changeLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationIcon == null) {
        break missingId;
      }

      id = R.id.action_hashtag;
      AppCompatButton actionHashtag = ViewBindings.findChildViewById(rootView, id);
      if (actionHashtag == null) {
        break missingId;
      }

      id = R.id.action_mention;
      AppCompatButton actionMention = ViewBindings.findChildViewById(rootView, id);
      if (actionMention == null) {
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
      AppCompatButton btnDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnDraft == null) {
        break missingId;
      }

      id = R.id.btnPost;
      AppCompatButton btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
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

      // Dividers are checked like every other view: one absent divider makes the whole bind fail.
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
      EditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
      if (fieldCaption == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      FrameLayout imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.label_location;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestion == null) {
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
      LinearLayout panelVideoCategory = ViewBindings.findChildViewById(rootView, id);
      if (panelVideoCategory == null) {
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

      // The cast sits between the privacy_selector and selected_channel lookups. A root that is
      // not a ConstraintLayout throws ClassCastException here, even if one of the last ten ids is
      // also missing.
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

      // findChildViewById searches only below rootView, so the same R.id.toolbar used in other
      // layouts cannot be picked up from outside this tree.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      MaterialButton tvActionDone = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDone == null) {
        break missingId;
      }

      id = R.id.txtEditCover;
      TextView txtEditCover = ViewBindings.findChildViewById(rootView, id);
      if (txtEditCover == null) {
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
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // root appears twice in the argument list: first as the private root, then in the rootLayout
      // position right after privacySelector.
      return new NewExportBinding(root, changeLocationIcon, actionHashtag, actionMention,
          removeLocationButton, appBar, bottomSpace, btnDraft, btnPost, captionContainer,
          channelArrow, channelSelector, composeView, divider2, divider3, divider4, divider5,
          fieldCaption, imageThumbnail, locationLabel, listSuggestion, mediaPreview,
          captionPanel, channelPanel, channelPanelLabel, privacyPanel, saveGalleryPanel,
          panelVideoCategory, videoCategoryLabel, privacyArrow, privacySelector, root,
          selectedChannelText, selectedPrivacyText, selectedCategoryText, galleryTick, toolbar,
          tvActionDone, txtEditCover, categoryArrow, viewOverlay, wordCount);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
