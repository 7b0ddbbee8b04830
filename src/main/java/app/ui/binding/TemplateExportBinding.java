/*
 * Resolves the export screen's views into typed fields. These include two toolbars, a caption
 * editor with hashtag and mention actions and a word count, a suggestion list, a media preview,
 * location controls, and the channel, privacy, video category and save-to-gallery panels. inflate
 * creates the view tree and hands its root to bind. bind resolves forty ids one by one and, only
 * when all succeed, passes them with the root to the private constructor. The root itself is kept
 * twice: as rootView for getRoot and as the public rootLayout.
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
import androidx.appcompat.widget.LinearLayoutCompat;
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
 * Holds direct references to the views of the fragment_template_export_ixdenex layout, so callers
 * avoid repeated id lookups. Instances come only from bind, which checks every listed view before
 * construction, so each public field is non-null for the life of the binding.
 */
public final class TemplateExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This view is found under id action_change_location. The field name does not follow the id, so
   * search the layout by id, not by field name.
   */
  @NonNull
  public final ImageView changeLocationButton;

  @NonNull
  public final AppCompatButton actionHashtag;

  @NonNull
  public final AppCompatButton actionMention;

  /**
   * This view is found under id action_remove_location.
   */
  @NonNull
  public final ImageView removeLocationButton;

  /**
   * This view is found under id appbar and must be an AppBarLayout or a subclass.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * bottomSpace and composeView are both ComposeView. They are told apart only by their ids,
   * bottom_space and composeView.
   */
  @NonNull
  public final ComposeView bottomSpace;

  /**
   * This view is found under id btn_done and is typed MaterialButton.
   */
  @NonNull
  public final MaterialButton doneButton;

  /**
   * This view is found under id caption_cont. Being a ScrollView, it can hold only one direct
   * child.
   */
  @NonNull
  public final ScrollView captionContainer;

  /**
   * This view is found under id channel_right_arrow.
   */
  @NonNull
  public final ImageView channelArrow;

  @NonNull
  public final ConstraintLayout channelSelector;

  @NonNull
  public final ComposeView composeView;

  /**
   * The four dividers are typed as plain View. Any view class under divider_2 through divider_5
   * therefore binds without a cast failure, and only its absence stops bind.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final LinearLayoutCompat editingOverlay;

  /**
   * The type is EditText, so any EditText subclass in the layout also satisfies the lookup.
   */
  @NonNull
  public final EditText fieldCaption;

  /**
   * This view is a FrameLayout, not an ImageView, although it is found under id image_thumbnail.
   */
  @NonNull
  public final FrameLayout imageThumbnail;

  /**
   * This view is found under id label_location.
   */
  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

  @NonNull
  public final LMMediaPreview mediaPreview;

  /**
   * This view is found under id panel_caption.
   */
  @NonNull
  public final ConstraintLayout captionPanel;

  /**
   * This view is found under id panel_channel.
   */
  @NonNull
  public final LinearLayout channelPanel;

  /**
   * This view is found under id panel_channel_label.
   */
  @NonNull
  public final TextView channelLabel;

  /**
   * This view is found under id panel_privacy.
   */
  @NonNull
  public final LinearLayout privacyPanel;

  /**
   * This view is found under id panel_save_gallery.
   */
  @NonNull
  public final ConstraintLayout saveGalleryPanel;

  @NonNull
  public final LinearLayout panelVideoCategory;

  /**
   * This view is found under id panel_video_category_label.
   */
  @NonNull
  public final TextView videoCategoryLabel;

  /**
   * This view is found under id privacy_right_arrow.
   */
  @NonNull
  public final ImageView privacyArrow;

  @NonNull
  public final ConstraintLayout privacySelector;

  /**
   * This is the same object as rootView and as the value of getRoot. It is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView selectedChannel;

  @NonNull
  public final TextView selectedPrivacy;

  @NonNull
  public final TextView selectedVideoCategory;

  /**
   * textToolbar and toolbar are separate MaterialToolbar views, found under ids text_toolbar and
   * toolbar.
   */
  @NonNull
  public final MaterialToolbar textToolbar;

  /**
   * This view is found under id tick_gallery.
   */
  @NonNull
  public final ImageView saveGalleryTick;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton tvActionPost;

  @NonNull
  public final TextView tvEditCover;

  /**
   * This view is found under id video_category_right_arrow.
   */
  @NonNull
  public final ImageView videoCategoryArrow;

  @NonNull
  public final TextView wordCount;

  /**
   * The constructor is private and performs no checks. It trusts bind to pass non-null views of
   * the declared classes in the declared order. Many neighbouring parameters share a type, so
   * swapping two arguments would still compile but bind the wrong views.
   */
  private TemplateExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView changeLocationButton, @NonNull AppCompatButton actionHashtag,
      @NonNull AppCompatButton actionMention, @NonNull ImageView removeLocationButton,
      @NonNull AppBarLayout appBar, @NonNull ComposeView bottomSpace,
      @NonNull MaterialButton doneButton, @NonNull ScrollView captionContainer,
      @NonNull ImageView channelArrow, @NonNull ConstraintLayout channelSelector,
      @NonNull ComposeView composeView, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull LinearLayoutCompat editingOverlay,
      @NonNull EditText fieldCaption, @NonNull FrameLayout imageThumbnail,
      @NonNull TextView locationLabel, @NonNull LMSimpleRecyclerView listSuggestion,
      @NonNull LMMediaPreview mediaPreview, @NonNull ConstraintLayout captionPanel,
      @NonNull LinearLayout channelPanel, @NonNull TextView channelLabel,
      @NonNull LinearLayout privacyPanel, @NonNull ConstraintLayout saveGalleryPanel,
      @NonNull LinearLayout panelVideoCategory, @NonNull TextView videoCategoryLabel,
      @NonNull ImageView privacyArrow, @NonNull ConstraintLayout privacySelector,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView selectedChannel,
      @NonNull TextView selectedPrivacy, @NonNull TextView selectedVideoCategory,
      @NonNull MaterialToolbar textToolbar, @NonNull ImageView saveGalleryTick,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialButton tvActionPost,
      @NonNull TextView tvEditCover, @NonNull ImageView videoCategoryArrow,
      @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.changeLocationButton = changeLocationButton;
    this.actionHashtag = actionHashtag;
    this.actionMention = actionMention;
    this.removeLocationButton = removeLocationButton;
    this.appBar = appBar;
    this.bottomSpace = bottomSpace;
    this.doneButton = doneButton;
    this.captionContainer = captionContainer;
    this.channelArrow = channelArrow;
    this.channelSelector = channelSelector;
    this.composeView = composeView;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.editingOverlay = editingOverlay;
    this.fieldCaption = fieldCaption;
    this.imageThumbnail = imageThumbnail;
    this.locationLabel = locationLabel;
    this.listSuggestion = listSuggestion;
    this.mediaPreview = mediaPreview;
    this.captionPanel = captionPanel;
    this.channelPanel = channelPanel;
    this.channelLabel = channelLabel;
    this.privacyPanel = privacyPanel;
    this.saveGalleryPanel = saveGalleryPanel;
    this.panelVideoCategory = panelVideoCategory;
    this.videoCategoryLabel = videoCategoryLabel;
    this.privacyArrow = privacyArrow;
    this.privacySelector = privacySelector;
    this.rootLayout = rootLayout;
    this.selectedChannel = selectedChannel;
    this.selectedPrivacy = selectedPrivacy;
    this.selectedVideoCategory = selectedVideoCategory;
    this.textToolbar = textToolbar;
    this.saveGalleryTick = saveGalleryTick;
    this.toolbar = toolbar;
    this.tvActionPost = tvActionPost;
    this.tvEditCover = tvEditCover;
    this.videoCategoryArrow = videoCategoryArrow;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same ConstraintLayout that rootLayout holds.
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static TemplateExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself and uses parent only to
    // build its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_template_export_ixdenex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TemplateExportBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first view that could not be found.
    int id;
    // Each step sets id before searching, so a break leaves the failing id in place and later ids
    // are not searched. For example, if both selected_privacy and word_count are absent, the
    // message names selected_privacy, because it is checked first.
    missingId: {
      id = R.id.action_change_location;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself. If an id appears twice, the first match in child order wins. A view of the wrong
      // class throws ClassCastException at the assignment instead of breaking out.
      ImageView changeLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationButton == null) {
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

      id = R.id.bottom_space;
      ComposeView bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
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

      id = R.id.editing_overlay;
      LinearLayoutCompat editingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (editingOverlay == null) {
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
      // The layout element under mediaPreview must be an LMMediaPreview or a subclass, or the
      // assignment fails with ClassCastException.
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
      TextView channelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelLabel == null) {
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

      // The root is cast rather than looked up, because findChildViewById skips the root. If the
      // root is not a ConstraintLayout, this throws ClassCastException after the first thirty
      // lookups and before the last ten.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.selected_channel;
      TextView selectedChannel = ViewBindings.findChildViewById(rootView, id);
      if (selectedChannel == null) {
        break missingId;
      }

      id = R.id.selected_privacy;
      TextView selectedPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (selectedPrivacy == null) {
        break missingId;
      }

      id = R.id.selected_video_category;
      TextView selectedVideoCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectedVideoCategory == null) {
        break missingId;
      }

      id = R.id.text_toolbar;
      MaterialToolbar textToolbar = ViewBindings.findChildViewById(rootView, id);
      if (textToolbar == null) {
        break missingId;
      }

      id = R.id.tick_gallery;
      ImageView saveGalleryTick = ViewBindings.findChildViewById(rootView, id);
      if (saveGalleryTick == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_post;
      MaterialButton tvActionPost = ViewBindings.findChildViewById(rootView, id);
      if (tvActionPost == null) {
        break missingId;
      }

      id = R.id.tv_edit_cover;
      TextView tvEditCover = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCover == null) {
        break missingId;
      }

      id = R.id.video_category_right_arrow;
      ImageView videoCategoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (videoCategoryArrow == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      // The root is cast a second time here. It is the same object as rootLayout, so two
      // constructor arguments refer to one view.
      return new TemplateExportBinding((ConstraintLayout) rootView, changeLocationButton,
          actionHashtag, actionMention, removeLocationButton, appBar, bottomSpace, doneButton,
          captionContainer, channelArrow, channelSelector, composeView, divider2, divider3,
          divider4, divider5, editingOverlay, fieldCaption, imageThumbnail, locationLabel,
          listSuggestion, mediaPreview, captionPanel, channelPanel, channelLabel, privacyPanel,
          saveGalleryPanel, panelVideoCategory, videoCategoryLabel, privacyArrow, privacySelector,
          rootLayout, selectedChannel, selectedPrivacy, selectedVideoCategory, textToolbar,
          saveGalleryTick, toolbar, tvActionPost, tvEditCover, videoCategoryArrow, wordCount);
    }
    // Turns the numeric id into its full resource name, e.g. com.ixdenex.android:id/word_count, so
    // the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Because NullPointerException is unchecked, callers of bind and inflate are not forced to
    // catch it. It propagates unless handled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
