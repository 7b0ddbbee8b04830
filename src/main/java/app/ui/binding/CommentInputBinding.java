/*
 * Binds the comment input layout, whose FrameLayout root holds a comment field, a word count
 * label, a comment-box button, and a submit container with its image. bind resolves five children
 * by id in a fixed order and throws with the name of the first missing one. The sixth field,
 * commentContainer, is not looked up at all; it is the root itself. Only bind is offered, so the
 * caller must pass a view already built from the matching layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixdenex.android.R;

public final class CommentInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionSubmitComment;

  @NonNull
  public final Button btnCommentBox;

  /**
   * The same object as rootView, so commentContainer and getRoot() return the same view.
   */
  @NonNull
  public final FrameLayout commentContainer;

  @NonNull
  public final EditText fieldComment;

  @NonNull
  public final ImageView submitCommentImage;

  @NonNull
  public final TextView wordCount;

  private CommentInputBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionSubmitComment, @NonNull Button btnCommentBox,
      @NonNull FrameLayout commentContainer, @NonNull EditText fieldComment,
      @NonNull ImageView submitCommentImage, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.actionSubmitComment = actionSubmitComment;
    this.btnCommentBox = btnCommentBox;
    this.commentContainer = commentContainer;
    this.fieldComment = fieldComment;
    this.submitCommentImage = submitCommentImage;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported by name.
    int id;
    // A null lookup breaks out with id set to that child. If action_submit_comment is found but
    // btn_comment_box is not, the message names btn_comment_box.
    missingId: {
      id = R.id.action_submit_comment;
      LinearLayout actionSubmitComment = ViewBindings.findChildViewById(rootView, id);
      if (actionSubmitComment == null) {
        break missingId;
      }

      id = R.id.btn_comment_box;
      Button btnCommentBox = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentBox == null) {
        break missingId;
      }

      // There is no id lookup here: the root is reused as the container and id is left unchanged.
      // A root that is not a FrameLayout therefore fails this cast with a ClassCastException
      // instead of a named missing-view error.
      FrameLayout commentContainer = (FrameLayout) rootView;

      id = R.id.field_comment;
      EditText fieldComment = ViewBindings.findChildViewById(rootView, id);
      if (fieldComment == null) {
        break missingId;
      }

      id = R.id.submit_comment_image;
      ImageView submitCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (submitCommentImage == null) {
        break missingId;
      }

      id = R.id.word_count;
      TextView wordCount = ViewBindings.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      return new CommentInputBinding((FrameLayout) rootView, actionSubmitComment, btnCommentBox,
          commentContainer, fieldComment, submitCommentImage, wordCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
