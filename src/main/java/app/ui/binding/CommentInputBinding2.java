/*
 * Holds typed references to the comment input bar: the text field, its wrapping layout, a
 * suggestion list, a submit button, and three plain views for close, like and share. bind checks
 * six children by id in a fixed order and throws on the first absent one. container is not
 * searched for but is the root itself, so it can never be the missing view. inflate reads the
 * dialog_feed_detail_comment_input layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.BackEventEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommentInputBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final BackEventEditText commentInput;

  public final LinearLayout commentLayout;

  /**
   * Same object as rootView, set from the root in bind rather than found among its children.
   */
  public final ConstraintLayout container;

  public final LMSimpleRecyclerView suggestionList;

  public final AppCompatImageButton submitButton;

  /**
   * Typed as a plain View, so bind makes no cast for this field or the next two, and a view of any
   * class with the right id is accepted.
   */
  public final View closeView;

  public final View likeView;

  public final View shareView;

  private CommentInputBinding2(ConstraintLayout rootView, BackEventEditText commentInput,
      LinearLayout commentLayout, ConstraintLayout container, LMSimpleRecyclerView suggestionList,
      AppCompatImageButton submitButton, View closeView, View likeView, View shareView) {
    this.rootView = rootView;
    this.commentInput = commentInput;
    this.commentLayout = commentLayout;
    this.container = container;
    this.suggestionList = suggestionList;
    this.submitButton = submitButton;
    this.closeView = closeView;
    this.likeView = likeView;
    this.shareView = shareView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CommentInputBinding2 bind(View rootView) {
    int id;
    // Each required child view is looked up in turn; the first missing one breaks out with its id.
    missingId: {
      id = R.id.field_comment;
      BackEventEditText commentInput = (BackEventEditText) ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.layout_comment;
      LinearLayout commentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      // findChildViewById searches under the root rather than matching the root itself, so the
      // root is taken directly. This cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.list_suggestion;
      LMSimpleRecyclerView suggestionList = (LMSimpleRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      id = R.id.submit_comment_image;
      AppCompatImageButton submitButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.view_close;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.view_like;
      View likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.view_share;
      View shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      return new CommentInputBinding2((ConstraintLayout) rootView, commentInput, commentLayout,
          container, suggestionList, submitButton, closeView, likeView, shareView);
    }
    // Reached only through a break, when id still holds the last id assigned. For example, if
    // list_suggestion is missing, the message names list_suggestion even when view_close is
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CommentInputBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when asked, so a true flag with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_feed_detail_comment_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
