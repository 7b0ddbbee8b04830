/*
 * Wraps the dialog_feed_detail_comment_input tree, exposing the comment field, the suggestion
 * list, the submit button and three plain views as final fields. The inflate methods create the
 * tree from the layout and both finish in bind, which finds each id in a fixed order and passes
 * all six views plus the root to the private constructor. bind is also the entry point for a tree
 * that was inflated elsewhere.
 */
package com.ixdenex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.BackEventEditText;

/**
 * Holds the views of dialog_feed_detail_comment_input that its users reach, one field a view id.
 */
public final class DialogFeedDetailCommentInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the id field_comment, not an id matching this field's name.
   */
  @NonNull
  public final BackEventEditText commentInput;

  @NonNull
  public final LMSimpleRecyclerView listSuggestion;

  @NonNull
  public final AppCompatImageButton submitCommentImage;

  /**
   * Typed only as View, so callers get no widget-specific methods from these three fields.
   */
  @NonNull
  public final View viewClose;

  @NonNull
  public final View viewLike;

  @NonNull
  public final View viewShare;

  private DialogFeedDetailCommentInputBinding(@NonNull ConstraintLayout rootView, @NonNull BackEventEditText commentInput, @NonNull LMSimpleRecyclerView listSuggestion, @NonNull AppCompatImageButton submitCommentImage, @NonNull View viewClose, @NonNull View viewLike, @NonNull View viewShare) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.listSuggestion = listSuggestion;
    this.submitCommentImage = submitCommentImage;
    this.viewClose = viewClose;
    this.viewLike = viewLike;
    this.viewShare = viewShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedDetailCommentInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedDetailCommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent, if any, only provides layout params for root; attaching
    // happens through addView when attachToParent is set.
    View root = inflater.inflate(R.layout.dialog_feed_detail_comment_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that is missing under rootView.
   */
  @NonNull
  public static DialogFeedDetailCommentInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block early, skipping the later lookups, and id then holds
    // the missing one.
    missingId: {
      id = R.id.field_comment;
      // findChildViewById searches under rootView and returns null on no match; the result is cast
      // to the declared type, so a view with this id but another class fails with
      // ClassCastException.
      BackEventEditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.list_suggestion;
      LMSimpleRecyclerView listSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (listSuggestion == null) {
        break missingId;
      }

      id = R.id.submit_comment_image;
      AppCompatImageButton submitCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (submitCommentImage == null) {
        break missingId;
      }

      id = R.id.view_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }

      id = R.id.view_like;
      View viewLike = ViewBindings.findChildViewById(rootView, id);
      if (viewLike == null) {
        break missingId;
      }

      id = R.id.view_share;
      View viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout for this cast to succeed.
      return new DialogFeedDetailCommentInputBinding((ConstraintLayout) rootView, commentInput, listSuggestion, submitCommentImage, viewClose, viewLike, viewShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
