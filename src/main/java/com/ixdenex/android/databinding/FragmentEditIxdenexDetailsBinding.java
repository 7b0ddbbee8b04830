/*
 * Wraps the edit-details screen's view tree in an object whose final fields point straight at its
 * child views, so callers skip repeated id lookups. Both inflate overloads create the tree and
 * hand its root to bind. bind looks up fifteen ids in a fixed order and builds the object only
 * once every lookup has succeeded. An instance holds nothing but these references and never
 * changes after construction, and getRoot returns the view given to bind, which must be a
 * CoordinatorLayout.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMMediaPreview;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;

/**
 * Holds the views of fragment_edit_ixdenex_details that its users reach, one field a view id.
 */
public final class FragmentEditIxdenexDetailsBinding implements ViewBinding {
  /**
   * The root given to bind, exposed only through getRoot; it is cast from the bound view, not
   * found by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both arguments;
   * no lookup by id produces it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton tvActionDone;

  @NonNull
  public final LMMediaPreview mediaPreview;

  @NonNull
  public final FrameLayout imageThumbnail;

  @NonNull
  public final ScrollView captionContainer;

  @NonNull
  public final ConstraintLayout panelCaption;

  @NonNull
  public final EditText fieldCaption;

  @NonNull
  public final TextView wordCount;

  @NonNull
  public final TextView actionHashtag;

  @NonNull
  public final TextView actionMention;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

  @NonNull
  public final LinearLayout panelVideoCategory;

  @NonNull
  public final TextView selectedVideoCategory;

  @NonNull
  public final ConstraintLayout privacySelector;

  @NonNull
  public final TextView selectedPrivacy;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every view
   * was found; it only stores references.
   */
  private FragmentEditIxdenexDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar, @NonNull MaterialButton tvActionDone, @NonNull LMMediaPreview mediaPreview, @NonNull FrameLayout imageThumbnail, @NonNull ScrollView captionContainer, @NonNull ConstraintLayout panelCaption, @NonNull EditText fieldCaption, @NonNull TextView wordCount, @NonNull TextView actionHashtag, @NonNull TextView actionMention, @NonNull LMSimpleRecyclerView listSuggestion, @NonNull LinearLayout panelVideoCategory, @NonNull TextView selectedVideoCategory, @NonNull ConstraintLayout privacySelector, @NonNull TextView selectedPrivacy) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
    this.tvActionDone = tvActionDone;
    this.mediaPreview = mediaPreview;
    this.imageThumbnail = imageThumbnail;
    this.captionContainer = captionContainer;
    this.panelCaption = panelCaption;
    this.fieldCaption = fieldCaption;
    this.wordCount = wordCount;
    this.actionHashtag = actionHashtag;
    this.actionMention = actionMention;
    this.listSuggestion = listSuggestion;
    this.panelVideoCategory = panelVideoCategory;
    this.selectedVideoCategory = selectedVideoCategory;
    this.privacySelector = privacySelector;
    this.selectedPrivacy = selectedPrivacy;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated by a parent and is
   * attached nowhere.
   */
  @NonNull
  public static FragmentEditIxdenexDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditIxdenexDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; passing parent still lets the root take layout params generated by it.
    View root = inflater.inflate(R.layout.fragment_edit_ixdenex_details, parent, false);
    // With attachToParent true the parent must be non-null; the root is added before binding, so
    // bind already sees it inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static FragmentEditIxdenexDetailsBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves id holding exactly the id that was
    // not found; the labeled block works as an early exit to the error path.
    int id;
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when nothing matches.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_action_done;
      MaterialButton tvActionDone = ViewBindings.findChildViewById(rootView, id);
      if (tvActionDone == null) {
        break missingId;
      }

      id = R.id.media_preview;
      // Example: if toolbar and tv_action_done are found but media_preview is not, the break here
      // leaves id as R.id.media_preview and the remaining lookups never run.
      LMMediaPreview mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.image_thumbnail;
      FrameLayout imageThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbnail == null) {
        break missingId;
      }

      id = R.id.caption_container;
      ScrollView captionContainer = ViewBindings.findChildViewById(rootView, id);
      if (captionContainer == null) {
        break missingId;
      }

      id = R.id.panel_caption;
      ConstraintLayout panelCaption = ViewBindings.findChildViewById(rootView, id);
      if (panelCaption == null) {
        break missingId;
      }

      id = R.id.field_caption;
      // The generic result is cast to EditText at this assignment, so a view of another type under
      // field_caption throws ClassCastException here rather than being reported as missing.
      EditText fieldCaption = ViewBindings.findChildViewById(rootView, id);
      if (fieldCaption == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      id = R.id.action_hashtag;
      TextView actionHashtag = ViewBindings.findChildViewById(rootView, id);
      if (actionHashtag == null) {
        break missingId;
      }

      id = R.id.action_mention;
      TextView actionMention = ViewBindings.findChildViewById(rootView, id);
      if (actionMention == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestion == null) {
        break missingId;
      }

      id = R.id.panel_video_category;
      LinearLayout panelVideoCategory = ViewBindings.findChildViewById(rootView, id);
      if (panelVideoCategory == null) {
        break missingId;
      }

      id = R.id.selected_video_category;
      TextView selectedVideoCategory = ViewBindings.findChildViewById(rootView, id);
      if (selectedVideoCategory == null) {
        break missingId;
      }

      id = R.id.privacy_selector;
      ConstraintLayout privacySelector = ViewBindings.findChildViewById(rootView, id);
      if (privacySelector == null) {
        break missingId;
      }

      id = R.id.selected_privacy;
      TextView selectedPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (selectedPrivacy == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout's root is not a
      // CoordinatorLayout; the same cast value fills both rootView and coordinatorLayout.
      return new FragmentEditIxdenexDetailsBinding((CoordinatorLayout) rootView, (CoordinatorLayout) rootView, toolbar, tvActionDone, mediaPreview, imageThumbnail, captionContainer, panelCaption, fieldCaption, wordCount, actionHashtag, actionMention, listSuggestion, panelVideoCategory, selectedVideoCategory, privacySelector, selectedPrivacy);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, which for the case above ends in id/media_preview, and that name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
