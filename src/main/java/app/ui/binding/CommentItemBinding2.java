/*
 * Collects references to the views of a comment row whose root is a SwipeRevealLayout: images,
 * labels, buttons, dividers and the layouts that group them. Only bind exists, so the caller
 * inflates the layout and passes the root in. bind looks each view up by id, throws
 * NullPointerException naming the first missing id, and then builds the binding. The root is
 * stored twice, as rootView and as the public swipeReveal, so getRoot and swipeReveal return the
 * same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;
import com.ixdenex.android.app.ui.common.widgets.SwipeRevealLayout;

public final class CommentItemBinding2 implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * textReply is a TextView found under R.id.button_reply, while buttonReply further down is an
   * ImageButton found under R.id.reply_button. The field names and ids cross, so match by id when
   * changing the layout.
   */
  @NonNull
  public final TextView textReply;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final AppCompatImageView iconLike;

  /**
   * The declared type is what the lookup cast checks against, so the view with
   * R.id.image_user_profile must be a ShapeableImageView or a subclass.
   */
  @NonNull
  public final ShapeableImageView imageUserProfile;

  @NonNull
  public final LinearLayout infoSecondary;

  @NonNull
  public final RelativeLayout infoUserProfile;

  @NonNull
  public final TextView labelLikeCount;

  @NonNull
  public final TextView labelTimestamp;

  @NonNull
  public final TextView labelUsername;

  @NonNull
  public final RelativeLayout likeUserPanel;

  @NonNull
  public final RelativeLayout panelCommentAction;

  @NonNull
  public final LinearLayout panelCommentInfo;

  /**
   * swipeReveal is not looked up; it receives the root itself, so it equals getRoot() and holds no
   * separate child view.
   */
  @NonNull
  public final SwipeRevealLayout swipeReveal;

  @NonNull
  public final ImageButton buttonReply;

  @NonNull
  public final ImageButton buttonReport;

  @NonNull
  public final TextView textUserComment;

  /**
   * Typed as plain View, so this lookup accepts any view class carrying the id; the same holds for
   * verticalDividerSecond.
   */
  @NonNull
  public final View verticalDivider;

  @NonNull
  public final View verticalDividerSecond;

  /**
   * Private: instances come only from bind, after every lookup succeeded, so no field is ever
   * null. Arguments are positional and several share a type (TextView, RelativeLayout,
   * ImageButton), so swapping two of them still compiles and puts a view in the wrong field.
   */
  private CommentItemBinding2(@NonNull SwipeRevealLayout rootView,
      @NonNull TextView textReply, @NonNull ImageButton buttonDelete,
      @NonNull AppCompatImageView iconLike,
      @NonNull ShapeableImageView imageUserProfile, @NonNull LinearLayout infoSecondary,
      @NonNull RelativeLayout infoUserProfile, @NonNull TextView labelLikeCount,
      @NonNull TextView labelTimestamp, @NonNull TextView labelUsername,
      @NonNull RelativeLayout likeUserPanel, @NonNull RelativeLayout panelCommentAction,
      @NonNull LinearLayout panelCommentInfo, @NonNull SwipeRevealLayout swipeReveal,
      @NonNull ImageButton buttonReply, @NonNull ImageButton buttonReport,
      @NonNull TextView textUserComment, @NonNull View verticalDivider,
      @NonNull View verticalDividerSecond) {
    this.rootView = rootView;
    this.textReply = textReply;
    this.buttonDelete = buttonDelete;
    this.iconLike = iconLike;
    this.imageUserProfile = imageUserProfile;
    this.infoSecondary = infoSecondary;
    this.infoUserProfile = infoUserProfile;
    this.labelLikeCount = labelLikeCount;
    this.labelTimestamp = labelTimestamp;
    this.labelUsername = labelUsername;
    this.likeUserPanel = likeUserPanel;
    this.panelCommentAction = panelCommentAction;
    this.panelCommentInfo = panelCommentInfo;
    this.swipeReveal = swipeReveal;
    this.buttonReply = buttonReply;
    this.buttonReport = buttonReport;
    this.textUserComment = textUserComment;
    this.verticalDivider = verticalDivider;
    this.verticalDividerSecond = verticalDividerSecond;
  }

  /**
   * Narrows the ViewBinding return type from View to SwipeRevealLayout, so callers can use its
   * members without a cast.
   */
  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated root, since this class has no inflate method.
   * ViewBindings.findChildViewById is generic, so each assignment casts the found view to the
   * field's declared type. A view with a matching id but an unrelated class raises
   * ClassCastException rather than the NullPointerException used for a missing id.
   */
  @NonNull
  public static CommentItemBinding2 bind(@NonNull View rootView) {
    // One variable is reused for every id, so the error branch of each block reports the id that
    // was just searched.
    int viewId;

    // R.id.button_reply
    viewId = R.id.button_reply;
    TextView textReply = ViewBindings.findChildViewById(rootView, viewId);
    if (textReply == null) {
      // Example: if the layout lacks R.id.button_reply, this yields a full name ending in
      // ":id/button_reply", and the message is "Missing required view with ID: " followed by that
      // name. None of the later lookups are reached.
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.delete_button
    viewId = R.id.delete_button;
    ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, viewId);
    if (buttonDelete == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.icon_like
    viewId = R.id.icon_like;
    AppCompatImageView iconLike = ViewBindings.findChildViewById(rootView, viewId);
    if (iconLike == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.image_user_profile
    viewId = R.id.image_user_profile;
    ShapeableImageView imageUserProfile = ViewBindings.findChildViewById(rootView, viewId);
    if (imageUserProfile == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.info_secondary
    viewId = R.id.info_secondary;
    LinearLayout infoSecondary = ViewBindings.findChildViewById(rootView, viewId);
    if (infoSecondary == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.info_user_profile
    viewId = R.id.info_user_profile;
    RelativeLayout infoUserProfile = ViewBindings.findChildViewById(rootView, viewId);
    if (infoUserProfile == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_like_count
    viewId = R.id.label_like_count;
    TextView labelLikeCount = ViewBindings.findChildViewById(rootView, viewId);
    if (labelLikeCount == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_timestamp
    viewId = R.id.label_timestamp;
    TextView labelTimestamp = ViewBindings.findChildViewById(rootView, viewId);
    if (labelTimestamp == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.label_username
    viewId = R.id.label_username;
    TextView labelUsername = ViewBindings.findChildViewById(rootView, viewId);
    if (labelUsername == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.like_user_panel
    viewId = R.id.like_user_panel;
    RelativeLayout likeUserPanel = ViewBindings.findChildViewById(rootView, viewId);
    if (likeUserPanel == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_comment_action
    viewId = R.id.panel_comment_action;
    RelativeLayout panelCommentAction = ViewBindings.findChildViewById(rootView, viewId);
    if (panelCommentAction == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.panel_comment_info
    viewId = R.id.panel_comment_info;
    LinearLayout panelCommentInfo = ViewBindings.findChildViewById(rootView, viewId);
    if (panelCommentInfo == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast sits between the lookups. If the root is not a SwipeRevealLayout it throws
    // ClassCastException, but only after the twelve lookups above have all succeeded.
    SwipeRevealLayout swipeReveal = (SwipeRevealLayout) rootView;

    // R.id.reply_button
    viewId = R.id.reply_button;
    ImageButton buttonReply = ViewBindings.findChildViewById(rootView, viewId);
    if (buttonReply == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.report_button
    viewId = R.id.report_button;
    ImageButton buttonReport = ViewBindings.findChildViewById(rootView, viewId);
    if (buttonReport == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.text_user_comment
    viewId = R.id.text_user_comment;
    TextView textUserComment = ViewBindings.findChildViewById(rootView, viewId);
    if (textUserComment == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.vertical_divider
    viewId = R.id.vertical_divider;
    // Divider lookups use the same null check as the others. A view that is merely hidden is still
    // found; only an absent id fails.
    View verticalDivider = ViewBindings.findChildViewById(rootView, viewId);
    if (verticalDivider == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // R.id.vertical_divider_2
    viewId = R.id.vertical_divider_2;
    View verticalDividerSecond = ViewBindings.findChildViewById(rootView, viewId);
    if (verticalDividerSecond == null) {
      String missingId = rootView.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // swipeReveal is passed twice, first as the root and again for the public field, matching the
    // constructor's parameter order.
    return new CommentItemBinding2(swipeReveal, textReply, buttonDelete, iconLike,
        imageUserProfile, infoSecondary, infoUserProfile, labelLikeCount, labelTimestamp,
        labelUsername, likeUserPanel, panelCommentAction, panelCommentInfo, swipeReveal,
        buttonReply, buttonReport, textUserComment, verticalDivider, verticalDividerSecond);
  }
}
