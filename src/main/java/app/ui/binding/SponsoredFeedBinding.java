/*
 * Binds the list_item_sponsored_feed layout to typed fields: a background image, avatar, username
 * and bottom text, a video player with overlay and play icon, a loading indicator, an error group
 * with retry icon and message, and a footer button. inflate builds the item and passes its root to
 * bind. bind checks thirteen ids beneath the root in a fixed order and throws for the first one
 * absent. The root must be an LMSponsoredFeed view, and that instance is stored both as the
 * private root returned by getRoot and as the public feedView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.ixdenex.android.R;

public final class SponsoredFeedBinding implements ViewBinding {
  /**
   * Typed as the custom feed view rather than a plain layout, so getRoot returns that class
   * directly to callers.
   */
  @NonNull
  private final com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final MaterialButton buttonFooter;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed feedView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final AppCompatImageView iconActionRetry;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * A ConstraintLayout Group holds no children; it only references other views by id, and it must
   * still be present under group_error.
   */
  @NonNull
  public final Group groupError;

  @NonNull
  public final TextView tvBottomInfo;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final View videoOverlay;

  /**
   * The player view is bound like any other child; bind only requires it to exist with the right
   * class.
   */
  @NonNull
  public final StyledPlayerView videoView;

  /**
   * The constructor only assigns. It takes the root twice, once as rootView and once as feedView,
   * and several parameters share a type, so arguments passed in the wrong order compile but fill
   * the wrong fields.
   */
  private SponsoredFeedBinding(
      @NonNull com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull MaterialButton buttonFooter,
      @NonNull com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed feedView,
      @NonNull ConstraintLayout content, @NonNull ShapeableImageView ivAvatar,
      @NonNull ImageView ivPlay, @NonNull AppCompatImageView iconActionRetry,
      @NonNull ProgressBar progressLoading, @NonNull Group groupError,
      @NonNull TextView tvBottomInfo, @NonNull TextView tvError, @NonNull TextView tvUsername,
      @NonNull View videoOverlay, @NonNull StyledPlayerView videoView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.buttonFooter = buttonFooter;
    this.feedView = feedView;
    this.content = content;
    this.ivAvatar = ivAvatar;
    this.ivPlay = ivPlay;
    this.iconActionRetry = iconActionRetry;
    this.progressLoading = progressLoading;
    this.groupError = groupError;
    this.tvBottomInfo = tvBottomInfo;
    this.tvError = tvError;
    this.tvUsername = tvUsername;
    this.videoOverlay = videoOverlay;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the item root rather than the parent, which bind
    // needs. When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.list_item_sponsored_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredFeedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The first check. A missing button_footer is reported before the root's type is ever
      // tested.
      id = R.id.button_footer;
      MaterialButton buttonFooter = ViewBindings.findChildViewById(rootView, id);
      if (buttonFooter == null) {
        break missingId;
      }

      // The cast sits second in the sequence. If button_footer exists but the root is not an
      // LMSponsoredFeed, this throws ClassCastException before the remaining twelve ids are
      // checked.
      com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed feedView = (com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.group_error;
      Group groupError = ViewBindings.findChildViewById(rootView, id);
      if (groupError == null) {
        break missingId;
      }

      id = R.id.icon_action_retry;
      AppCompatImageView iconActionRetry = ViewBindings.findChildViewById(rootView, id);
      if (iconActionRetry == null) {
        break missingId;
      }

      // Found under the id image_background while the field is named backgroundImage; only the id
      // has to match the layout.
      id = R.id.image_background;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.tv_bottom_info;
      TextView tvBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.video_overlay;
      View videoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlay == null) {
        break missingId;
      }

      id = R.id.video_view;
      // The last lookup. A different view class under video_view fails with ClassCastException
      // here rather than with the missing-view error.
      StyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; the same instance was already passed as
      // feedView.
      return new SponsoredFeedBinding((com.ixdenex.android.app.ui.screen.feed.sponsored.LMSponsoredFeed) rootView, backgroundImage, buttonFooter, feedView, content, ivAvatar,
          ivPlay, iconActionRetry, progressLoading, groupError, tvBottomInfo, tvError, tvUsername,
          videoOverlay, videoView);
    }
    // id holds the first id in check order that was not found. getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
